package rtsp;

import java.io.IOException;
import java.io.InputStream;

/**
 * Represents a InputStream over the blocks of data supplied by a BufferSource
 */

public final class ChunkInputStream extends InputStream {

    /**
     * the read limit
     */
    private int readLimit = -1;

    /**
     * wrapped data provider from where to get the internal array
     */
    private BufferSource source;

    /**
     * the buffer of data of the wrapped block of information
     */
    private byte[] buffer = null;

    /**
     * the mark of the data read
     */
    private int frameMark = 0;

    /**
     * the position inside the current block
     */
    private int frameIndex = 0;

    /**
     * the mark for the total data
     */
    private int indexMark = 0;

    /**
     * the index pointer for the whole data
     */
    private int index = 0;


    /**
     * creates a new stream reading the blocks of a data source
     *
     * @param dataSource the source of the data blocks
     */
    public ChunkInputStream(BufferSource dataSource) {
        source = dataSource;
        buffer = dataSource.getBuffer();
    }


    public final void mark(int mark) {
        super.mark(readLimit);

        readLimit = mark;
        // Both positions are saved so reset can restore the block and the overall offset.
        this.frameMark = this.frameIndex;
        this.indexMark = this.index;

        if (source != null)
            source.mark();
    }

    public final boolean markSupported() {
        if (source != null)
            return source.markable;
        else
            return super.markSupported();
    }

    public final void reset() {
        this.index = indexMark;
        frameIndex = frameMark;
        source.reset();
        buffer = source.getBuffer();
    }

    /**
     * get the number of bytes available for reading
     */

    public final int available() {
        int ret = -1;
        if (buffer != null) {
            // Counts the bytes left across all blocks, not just the current one.
            ret = (int) source.totalLength - index;
        }
        return ret;
    }

    public final long skip(long n) {
        long bytesSkipped = 0;
        if (source != null && buffer != null) {
            // Clamps the skip to the bytes left; with totalLength 100, index 90 and n 20, it skips
            // 10.
            bytesSkipped = (source.totalLength < (index + n)) ? (source.totalLength - index) : n;
            index += bytesSkipped;

            if ((buffer.length - frameIndex) >= bytesSkipped) {
                frameIndex += bytesSkipped;
            } else {
                // moves past the bytes left in the current block, then to the block that holds
                // the new position and the position inside it
                long left = bytesSkipped - (buffer.length - frameIndex);
                buffer = source.nextBuffer();
                while (left > buffer.length) {
                    left -= buffer.length;
                    buffer = source.nextBuffer();
                }
                frameIndex = (int) left;
            }
        }
        return bytesSkipped;
    }

    /**
     * updates the buffer of this stream
     */
    private void refillBuffer() {
        // A null buffer marks the end of all data; read returns -1 from then on.
        if (index < source.totalLength) {
            if (buffer != null && frameIndex >= buffer.length) {
                buffer = source.nextBuffer();
                frameIndex = 0;
            }
        } else
            buffer = null;
    }

    public final int read() {
        int value = -1;
        if (buffer != null && source != null && index < source.totalLength) {
            if ((buffer.length - frameIndex) > 0) {
                value = buffer[frameIndex] & 0xFF;
                ++index;
                ++frameIndex;

                if (readLimit != -1) {
                    // The mark is dropped once readLimit bytes have been read past it; with
                    // mark(10) at index 5, it is cleared when index reaches 15.
                    if (readLimit + indexMark <= index) {
                        readLimit = -1;
                        indexMark = 0;
                        frameMark = 0;
                    }
                }
            } else {
                // The current block is used up but data remains, so it switches to the next block
                // before reading that block's first byte.
                refillBuffer();
                value = buffer[frameIndex] & 0xFF;
                ++index;
                ++frameIndex;
            }
        }
        return value;
    }

    public final int read(byte[] array) throws IOException {
        return read(array, 0, array.length);
    }

    public final int read(byte[] array, int init, int len) {
        int bytesRead = 0;


        if (array == null) {
            throw new NullPointerException();
        } else if (init < 0 || init > array.length || len < 0 || (init + len) > array.length || (init + len) < 0) {
            throw new IndexOutOfBoundsException();
        }

        if (buffer == null)
            return -1;

        // The strict greater-than sends a read that would exactly empty the block through the loop
        // below, so the next block is loaded afterwards.
        if ((buffer.length - frameIndex) > len) {
            System.arraycopy(buffer, frameIndex, array, init, len);
            frameIndex += len;
            index += len;

            bytesRead = len;
        } else {
            int position = init;

            while (position < init + len && buffer != null) {
                // Copies whichever is smaller, the bytes still wanted or the bytes left in this
                // block; with 10 wanted and 4 left, it copies 4, moves to the next block and then
                // copies 6.
                int bytesToCopy = Math.min(len - position + init, buffer.length - frameIndex);
                if (bytesToCopy > 0) {
                    System.arraycopy(buffer, frameIndex, array, position, bytesToCopy);

                    frameIndex += bytesToCopy;
                    position += bytesToCopy;
                    index += bytesToCopy;
                }
                refillBuffer();
            }
            // May be fewer than len when the source runs out, because the loop stops once the
            // buffer becomes null.
            bytesRead = position - init;
        }
        return bytesRead;
    }

    public final String toString() {
        StringBuffer toString = new StringBuffer("CustomInputStream[");

        toString.append(" Assistant=");
        toString.append(this.source);

        toString.append(" frameMark=");
        toString.append(this.frameMark);

        toString.append(" frameIndex=");
        toString.append(this.frameIndex);

        toString.append(" indexMark=");
        toString.append(this.indexMark);

        toString.append(" index=");
        toString.append(this.index);

        toString.append(" readlimit=");
        toString.append(this.readLimit);

        toString.append(']');

        return toString.toString();
    }

}
