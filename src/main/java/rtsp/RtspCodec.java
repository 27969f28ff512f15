package rtsp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * the encoder is the class responsible to translate a request packet
 * in a string that can be send to the server and the decoder
 * is the class responsible to translate an incoming stream from server
 * in a rtsp response or a rtsp frame and reply them back to the caller
 */

public final class RtspCodec {

    public static final Hashtable parseConfig(String sdp) {
        Hashtable ret = new Hashtable();
        final char field = '=';
        Vector lines = StringSplitter.split(sdp, field, false, 2);

        String line;
        ConfigSection session = null;
        ConfigSection media = null;
        int parseStage = -1;
        final int STAGE_SESSION = 1;
        final int STAGE_MEDIA_HEADER = 2;
        final int STAGE_MEDIA_DATA = 3;

        boolean fillMedia = false;

        for (int i = 0; i < lines.size(); i++) {
            line = (String) lines.elementAt(i);
            if (line.equals("i") && line.length() == 1) {
                fillMedia = false;
                parseStage = STAGE_SESSION;
                session = new ConfigSection();
                continue;
            }

            if (line.equals("a") && line.length() == 1) {
                fillMedia = true;
                parseStage = STAGE_MEDIA_HEADER;
                media = new ConfigSection();
                session.addSection(media);
                continue;
            }

            if (line.equals("m") && line.length() == 1) {
                parseStage = STAGE_MEDIA_DATA;
                continue;
            }

            switch (parseStage) {
                case STAGE_SESSION:
                    ret.put(line, session);
                    break;
                case STAGE_MEDIA_DATA:
                    Vector mediaData = StringSplitter.split(line, ':', false, 2);
                    ConfigEntry entry = new ConfigEntry((String) mediaData.elementAt(0), (String) mediaData.elementAt(1));
                    if (fillMedia)
                        media.addEntry(entry);
                    else
                        session.addEntry(entry);
                    break;

                case STAGE_MEDIA_HEADER:
                default:
            }
        }

        return ret;
    }

    public static final String buildRequest(RtspMessage request_in) {

        RtspRequest request = (RtspRequest) request_in;
        StringBuffer rtspMessage = new StringBuffer(90);
        String method = (String) request.method;
        Hashtable req_params = request_in.parameters;

        if (method.equals("SETUP")) {
            rtspMessage.append(buildXmlQuery(req_params));
            rtspMessage.append(cSeqHeader(request_in));

            rtspMessage.append("Transport:").append("RP/AVP/TCP ").append(';').append("unicast ").append(';').append("client_port=").append(req_params.get("client_port=")).append(';').append("imei=").append(req_params.get("imei=")).append(';').append("version=").append(req_params.get("version=")).append(';').append("service=").append(req_params.get("service=")).append(';').append("osversion=").append(req_params.get("osversion=")).append(';').append("phonemodel=").append(req_params.get("phonemodel=")).append(';').append("id=").append(req_params.get("identity=")).append(';').append("TBP=").append(222).append("\r\n");
        } else if (method.equals("PLAY") || method.equals("PAUSE") || method.equals("TEARDOWN") || method.equals("PREVIOUS") || method.equals("NEXT") || method.equals("DESCRIBE")) {
            rtspMessage.append(buildXmlQuery(req_params));
            rtspMessage.append(cSeqHeader(request_in));
            rtspMessage.append(sessionHeader(request_in));
        } else if (method.equals("OPTIONS")) {
            rtspMessage.append(' ').append(" * ").append("RTSP/1.0").append("\r\n");
            rtspMessage.append(cSeqHeader(request_in));
            rtspMessage.append(sessionHeader(request_in));
        } else if (method.equals("SYNCHRO")) {
            rtspMessage.append(' ').append(req_params.get("synchro_time")).append(' ').append("RTSP/1.0").append("\r\n");
            rtspMessage.append(cSeqHeader(request_in));
            rtspMessage.append(sessionHeader(request_in));
        } else if (method.equals("DEAL")) {

            rtspMessage.append(' ').append("?type=book").append('&').append("identity=").append(req_params.get("identity=")).append('&').append("idproduct=").append(req_params.get("idproduct=")).append(' ').append("RTSP/1.0").append("\r\n");
            rtspMessage.append(cSeqHeader(request_in));
            rtspMessage.append(sessionHeader(request_in));
        }

        rtspMessage.append('\u0000');

        return rtspMessage.toString();
    }

    /**
     * build the query of the request line for an XML request
     *
     * @param req_params request parameters type-value hashtable
     * @return StringBuffer with the request line
     */

    private static StringBuffer buildXmlQuery(Hashtable req_params) {
        StringBuffer xmlQuery = new StringBuffer(30);

        xmlQuery.append(' ').append("?type=xml").append('&').append("identity=").append(req_params.get("identity=")).append('&').append("idradio=").append(req_params.get("idradio=")).append(' ').append("RTSP/1.0").append("\r\n");

        return xmlQuery;
    }

    private static StringBuffer cSeqHeader(RtspMessage request) {
        StringBuffer cSeqHeader = new StringBuffer(10);
        cSeqHeader.append("CSeq: ").append(request.cSeq).append("\r\n");
        return cSeqHeader;
    }

    private static StringBuffer sessionHeader(RtspMessage request) {
        StringBuffer sessionHeader = new StringBuffer(15);
        sessionHeader.append("Session: ").append(request.sessionId).append("\r\n");
        return sessionHeader;
    }

    public static final void readResponse(RtspResponse response, DataInputStream dis) throws IOException {
        readStatusLine(response, dis);
        readSessionHeaders(response, dis);
        readTransportHeader(response, dis);
    }

    public static final void readFrame(RtspFrameHeader frame, DataInputStream dis) throws IOException {
        frame.type = dis.read();
        String strData = readNulTerminated(dis);
        if (strData != null && strData.length() > 2) {
            frame.payload = strData.substring(0, strData.length() - 2);
        }
    }

    private static void readStatusLine(RtspResponse resp, DataInputStream dis) throws IOException {
        skipBytes(dis, 9);
        resp.statusCode = Integer.parseInt(new String(StreamUtil.readBytes(dis, 3)));
        skipBytes(dis, 1);
        readCrLfLine(dis);
    }

    private static void readTransportHeader(RtspResponse resp, DataInputStream dis) throws IOException {
        String data = readNulTerminated(dis);
        if (data.startsWith("Transport:")) {
            resp.headers = skipHeaderLines(data, 3);
        } else if (data.startsWith("Content-Type:")) {
            resp.headers = skipHeaderLines(data, 2);
        } else if (data.startsWith("Public:")) {
            resp.headers = skipHeaderLines(data, 1);
        }

    }

    /**
     * read the contents of a data input stream until the encounter the 0 value
     *
     * @param dis the input stream
     * @return the string read from stream
     * @throws IOException if reading from the stream fails
     */
    private static String readNulTerminated(DataInputStream dis) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int incomingByte;
        while ((incomingByte = dis.read()) != 0 && incomingByte != -1) {
            bos.write(incomingByte);
        }

        // decode the collected bytes as UTF-8
        byte[] rtsp_packet = bos.toByteArray();
        return new String(rtsp_packet, "UTF-8");
    }

    private static void readSessionHeaders(RtspResponse resp, DataInputStream dis) throws IOException {
        String headerType = null;

        while (!"Session".equals(headerType)) {
            headerType = readUntilByte(dis, (byte) ':');
            skipBytes(dis, 1);
            String headerValue = readCrLfLine(dis);
            if (headerType.equals("CSeq")) {
                resp.cSeq = Long.parseLong(headerValue);
            }

            if (headerType.equals("Session")) {
                resp.sessionId = Long.parseLong(headerValue);
            }
        }
    }

    private static String readUntilByte(DataInputStream dis, byte cToFind) throws IOException {
        StringBuffer ret = new StringBuffer();
        byte next;
        while ((next = dis.readByte()) != cToFind) {
            ret.append((char) next);
        }

        return ret.toString();
    }

    private static String readCrLfLine(DataInputStream dis) throws IOException {
        StringBuffer ret = new StringBuffer();
        byte next;

        while ((next = dis.readByte()) != '\r') {
            ret.append((char) next);
        }
        skipBytes(dis, 1);
        return ret.toString();
    }

    private static void skipBytes(DataInputStream dis, int numBytesToSkip) throws IOException {
        for (int i = 0; i < numBytesToSkip; ++i) {
            dis.read();
        }
    }

    /**
     * skip a number of CRLF terminated lines at the start of a header
     *
     * @param s           the header of the data
     * @param linesToSkip the number of lines to skip
     * @return the rest of the header after the skipped lines
     */
    private static String skipHeaderLines(String s, int linesToSkip) {
        int idx = 0;
        for (int i = 0; i < linesToSkip; ++i) {
            idx = s.indexOf("\r\n", idx);
            idx += 2;
        }

        return s.substring(idx);
    }

}
