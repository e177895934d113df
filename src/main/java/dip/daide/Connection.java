package dip.daide;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * The client end of a DAIDE Client-Server Protocol (v1) TCP connection.<br>
 * Messages are exchanged as arrays of String tokens: brackets are "(" and ")",
 * named tokens are their 3-letter names ("NME", "ENG", "STP"), integers are
 * decimal ("1901", "-1") and a text is one token in single quotes ("'standard'").
 * Quotes inside a text are kept as they are, without escaping.<br>
 * The constructor returns once the server's Representation Message has arrived.
 * Diplomatic Messages are then passed to the listener one at a time, in order,
 * from a daemon reader thread. The connection closes when the server sends a
 * Final or Error Message, breaks the protocol or drops the socket; after that,
 * send() throws DisconnectedException.
 *
 */
public class Connection {

    private static final Logger sLogger = Logger.getLogger(Connection.class);

    // message types (CSP 3.2-3.6)
    private static final int IM = 0, RM = 1, DM = 2, FM = 3, EM = 4;
    // error codes sent in an EM (CSP 3.6)
    private static final int ERR_IM_FROM_SERVER = 0x07, ERR_UNKNOWN_TYPE = 0x08, ERR_TOO_SHORT = 0x09,
            ERR_DM_BEFORE_RM = 0x0A, ERR_SECOND_RM = 0x0C;
    private static final byte[] IM_DATA = {0x00, 0x01, (byte) 0xDA, 0x10}; // version 1, magic 0xDA10

    private static final int CONNECT_TIMEOUT = 30000; // ms
    private static final int RM_TIMEOUT = 30000; // ms, as the server's own IM timer
    private static final int TEXT = 0x4B; // text category: 0x4B00 + ASCII
    private static final Pattern INTEGER = Pattern.compile("-?[0-9]{1,5}");

    // Standard name -> token value, for every token but integers and text (CSP 4.4-4.16).
    // All names are distinct across categories, so one flat table is enough.
    private static final Map<String, Integer> STANDARD = new HashMap<>();
    static {
        put(0x4000, 1, "( )");
        put(0x4100, 1, "AUS ENG FRA GER ITA RUS TUR");
        put(0x4200, 1, "AMY FLT");
        put(0x4320, 1, "CTO CVY HLD MTO SUP VIA");
        put(0x4340, 1, "DSB RTO");
        put(0x4380, 1, "BLD REM WVE");
        put(0x4400, 1, "MBV BPR CST ESC FAR HSC NAS NMB NMR NRN NRS NSA NSC NSF NSP NST NSU NVR NYU YSC");
        put(0x4500, 1, "SUC BNC CUT DSR FLD NSO RET");
        put(0x4600, 2, "NCS NEC ECS SEC SCS SWC WCS NWC");
        put(0x4700, 1, "SPR SUM FAL AUT WIN");
        put(0x4800, 1, "CCD DRW FRM GOF HLO HST HUH IAM LOD MAP MDF MIS NME NOT NOW OBS OFF ORD OUT PRN"
                + " REJ SCO SLO SND SUB SVE THX TME YES ADM");
        put(0x4900, 1, "AOA BTL ERR LVL MRT MTL NPB NPR PDA PTL RTL UNO");
        put(0x490D, 1, "DSD");
        // Press tokens 0x4A00-0x4A22 are not named here: they decode as placeholders (see decode).
        // Standard provinces: 0x50 inland, 0x51 inland SC, 0x52 sea, 0x54 coastal,
        // 0x55 coastal SC, 0x57 bicoastal SC; the low octets run 0x00-0x4A.
        put(0x5000, 1, "BOH BUR GAL RUH SIL TYR UKR");
        put(0x5107, 1, "BUD MOS MUN PAR SER VIE WAR");
        put(0x520E, 1, "ADR AEG BAL BAR BLA EAS ECH GOB GOL HEL ION IRI MAO NAO NTH NWG SKA TYS WES");
        put(0x5421, 1, "ALB APU ARM CLY FIN GAS LVN NAF PIC PIE PRU SYR TUS WAL YOR");
        put(0x5530, 1, "ANK BEL BER BRE CON DEN EDI GRE HOL KIE LON LVP MAR NAP NWY POR ROM RUM SEV SMY SWE"
                + " TRI TUN VEN");
        put(0x5748, 1, "BUL SPA STP");
    }

    private final Socket mSocket;
    private final DataInputStream mIn;
    private final OutputStream mOut; // guarded by itself
    private final DiplomaticMessageListener mListener;
    private final Map<String, Integer> mValues = new HashMap<>(STANDARD); // name -> value
    private final Map<Integer, String> mNames = new HashMap<>(); // value -> name
    private volatile boolean mClosed = false;

    /**
     * Connects to the DAIDE server at ip and port, sends the Initial Message
     * and waits for the server's Representation Message, which may replace the
     * standard power and province names. Then starts passing incoming
     * Diplomatic Messages to the listener.
     *
     * @throws IOException if the server cannot be reached, does not answer in time
     * or breaks the protocol
     * @throws DisconnectedException if the server closes the connection
     * (Final or Error Message) instead of answering
     */
    public Connection(final InetAddress ip, final int port, final DiplomaticMessageListener listener)
            throws IOException, DisconnectedException {
        assert (listener != null);
        mListener = listener;
        mSocket = new Socket();
        try {
            mSocket.setKeepAlive(true);
            mSocket.setTcpNoDelay(true);
            mSocket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT);
            mIn = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
            mOut = new BufferedOutputStream(mSocket.getOutputStream());
            write(IM, IM_DATA);
            mSocket.setSoTimeout(RM_TIMEOUT);
            readRM();
            mSocket.setSoTimeout(0); // the reader waits as long as the game lasts
        } catch (IOException | DisconnectedException | RuntimeException e) {
            close();
            throw e;
        }
        for (final Map.Entry<String, Integer> e : mValues.entrySet()) {
            mNames.put(e.getValue(), e.getKey());
        }

        final Thread reader = new Thread(this::readLoop, "DAIDE reader " + ip.getHostAddress() + ":" + port);
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Sends a Diplomatic Message, each String being one token (see the class comment).
     *
     * @throws UnknownTokenException if a token cannot be encoded; nothing is sent then
     * @throws DisconnectedException if the connection is, or becomes, closed
     */
    public void send(final String[] msg) throws UnknownTokenException, DisconnectedException {
        final byte[] data = encode(msg);
        if (mClosed) {
            throw new DisconnectedException();
        }
        try {
            write(DM, data);
        } catch (IOException e) {
            sLogger.info("DAIDE connection lost while sending: " + e);
            close();
            final DisconnectedException de = new DisconnectedException();
            de.initCause(e);
            throw de;
        }
    }

    // Waits for the RM; anything else from the server ends the connection.
    private void readRM() throws IOException, DisconnectedException {
        final Frame f = readFrame();
        switch (f.type) {
        case RM:
            break;
        case FM:
        case EM:
            sLogger.info("DAIDE server closed the connection before the RM" + errorCode(f));
            close();
            throw new DisconnectedException();
        case DM:
            throw protocolError(ERR_DM_BEFORE_RM, "DM before RM");
        case IM:
            throw protocolError(ERR_IM_FROM_SERVER, "IM sent by the server");
        default:
            throw protocolError(ERR_UNKNOWN_TYPE, "unknown message type " + f.type);
        }
        if (f.data.length % 6 != 0) {
            throw protocolError(ERR_TOO_SHORT, "RM length " + f.data.length + " is not a multiple of 6");
        }
        if (f.data.length > 0) {
            // A non-empty RM replaces all power and province names (CSP 3.3).
            mValues.values().removeIf(v -> (v >> 8) == 0x41 || (v >> 8) >= 0x50 && (v >> 8) <= 0x57);
            for (int i = 0; i < f.data.length; i += 6) {
                mValues.put(new String(f.data, i + 2, 3, StandardCharsets.US_ASCII), word(f.data, i));
            }
        }
    }

    // Reader thread: passes DMs to the listener until the connection ends.
    private void readLoop() {
        try {
            while (!mClosed) {
                final Frame f = readFrame();
                switch (f.type) {
                case DM:
                    if (f.data.length < 2 || f.data.length % 2 != 0) {
                        protocolError(ERR_TOO_SHORT, "DM of length " + f.data.length);
                        return;
                    }
                    final String[] msg = decode(f.data);
                    try {
                        mListener.diplomaticMessageReceived(msg);
                    } catch (RuntimeException e) {
                        // one bad message must not end the game
                        sLogger.error("DAIDE listener failed on " + new Message(msg), e);
                    }
                    break;
                case FM:
                case EM:
                    sLogger.info("DAIDE server closed the connection" + errorCode(f));
                    return;
                case IM:
                    protocolError(ERR_IM_FROM_SERVER, "IM sent by the server");
                    return;
                case RM:
                    protocolError(ERR_SECOND_RM, "more than one RM");
                    return;
                default:
                    protocolError(ERR_UNKNOWN_TYPE, "unknown message type " + f.type);
                    return;
                }
            }
        } catch (EOFException e) {
            sLogger.info("DAIDE server dropped the connection");
        } catch (IOException e) {
            if (!mClosed) {
                sLogger.info("DAIDE connection lost: " + e);
            }
        } finally {
            close();
        }
    }

    /** Encodes tokens into DM data; throws before anything is sent. */
    private byte[] encode(final String[] msg) throws UnknownTokenException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (final String token : msg) {
            final Integer value = (token == null) ? null : mValues.get(token);
            if (value != null) {
                putWord(out, value);
            } else if (token == null) {
                throw new UnknownTokenException("null token");
            } else if (token.length() > 2 && token.charAt(0) == '\'' && token.endsWith("'")) {
                // every character between the first and the last quote, inner quotes included
                for (int i = 1; i < token.length() - 1; i++) {
                    final char c = token.charAt(i);
                    if (c > 0x7F) {
                        throw new UnknownTokenException("Non-ASCII character in text " + token);
                    }
                    putWord(out, (TEXT << 8) | c);
                }
            } else if (INTEGER.matcher(token).matches()) {
                final int n = Integer.parseInt(token);
                if (n < -8192 || n > 8191) {
                    throw new UnknownTokenException("Integer out of the DAIDE range -8192..8191: " + token);
                }
                putWord(out, n & 0x3FFF); // 14-bit two's complement
            } else {
                throw new UnknownTokenException("Unknown token: " + token);
            }
        }
        if (out.size() == 0 || out.size() > 0xFFFF) {
            throw new UnknownTokenException("A DM must hold 1 to 32767 tokens, not " + out.size() / 2);
        }
        return out.toByteArray();
    }

    /**
     * Decodes DM data into tokens. A run of text tokens becomes one quoted String;
     * a value without a name becomes its hex form, such as "0x4A05".
     */
    private String[] decode(final byte[] data) {
        final List<String> tokens = new ArrayList<>(data.length / 2);
        StringBuilder text = null;
        for (int i = 0; i < data.length; i += 2) {
            final int value = word(data, i);
            if ((value >> 8) == TEXT) {
                if (text == null) {
                    text = new StringBuilder("'");
                }
                text.append((char) (value & 0xFF));
                continue;
            }
            if (text != null) {
                tokens.add(text.append('\'').toString());
                text = null;
            }
            if (value < 0x4000) { // categories 0x00-0x3F: integers
                final int n = value & 0x3FFF;
                tokens.add(Integer.toString(n >= 0x2000 ? n - 0x4000 : n));
            } else {
                final String name = mNames.get(value);
                tokens.add(name != null ? name : String.format("0x%04X", value));
            }
        }
        if (text != null) {
            tokens.add(text.append('\'').toString());
        }
        return tokens.toArray(new String[0]);
    }

    // Sends an EM with the code, closes, and returns an exception describing the error.
    private IOException protocolError(final int code, final String why) {
        sLogger.warn("DAIDE protocol error (EM " + code + "): " + why);
        try {
            write(EM, new byte[] {0, (byte) code});
        } catch (IOException e) {
            // closing anyway
        }
        close();
        return new IOException("DAIDE protocol error: " + why);
    }

    private void write(final int type, final byte[] data) throws IOException {
        synchronized (mOut) {
            mOut.write(new byte[] {(byte) type, 0, (byte) (data.length >> 8), (byte) data.length});
            mOut.write(data);
            mOut.flush();
        }
    }

    private Frame readFrame() throws IOException {
        final int type = mIn.readUnsignedByte();
        mIn.readUnsignedByte(); // padding
        final byte[] data = new byte[mIn.readUnsignedShort()];
        mIn.readFully(data);
        return new Frame(type, data);
    }

    private void close() {
        mClosed = true;
        try {
            mSocket.close();
        } catch (IOException e) {
            // nothing more to do
        }
    }

    private static String errorCode(final Frame f) {
        return (f.type == EM && f.data.length >= 2) ? String.format(" (EM 0x%02X)", word(f.data, 0)) : "";
    }

    private static int word(final byte[] data, final int i) {
        return ((data[i] & 0xFF) << 8) | (data[i + 1] & 0xFF);
    }

    private static void putWord(final ByteArrayOutputStream out, final int value) {
        out.write(value >> 8);
        out.write(value);
    }

    private static void put(final int first, final int step, final String names) {
        int value = first;
        for (final String name : names.split(" ")) {
            STANDARD.put(name, value);
            value += step;
        }
    }

    /** One message as read from the wire: type and data octets. */
    private record Frame(int type, byte[] data) {
    }

}
// end of file
