/*
 * Tests Connection against a fake server on a loopback socket. connect() accepts one client on a
 * helper thread, reads its 8-octet IM, answers with an RM and keeps the server end for raw reads
 * and writes. frame() and text() build octets from 16-bit words, strings and nested arrays.
 * readFrame() rebuilds each frame the client sent, so whole frames compare with assertArrayEquals.
 * Decoded messages arrive in mReceived.
 */
package dip.daide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Tests Connection against a tiny in-process server that answers the IM
 * with an RM and then exchanges raw DM octets.
 */
public class ConnectionTest {

    /**
     * The listener is mReceived::add, so the reader thread queues each decoded message and tests
     * take them in arrival order.
     */
    private final BlockingQueue<String[]> mReceived = new LinkedBlockingQueue<>();
    private ServerSocket mServer;
    private Socket mPeer; // server end of the connection
    private DataInputStream mPeerIn;
    private Connection mConn;
    private byte[] mIm;

    /** Connects a Connection to the fake server, which answers with the RM built from rm. */
    private void connect(final Object... rm) throws Exception {
        // Port 0 lets the system pick a free port; the backlog of 1 suffices for the single
        // client.
        mServer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // The accept runs on its own thread because the Connection constructor blocks until the RM
        // arrives.
        final FutureTask<Socket> accept = new FutureTask<>(() -> {
            final Socket s = mServer.accept();
            mIm = new byte[8];
            new DataInputStream(s.getInputStream()).readFully(mIm);
            // Type 1 is the RM; with no arguments it is empty, so the standard names stay.
            s.getOutputStream().write(frame(1, rm));
            return s;
        });
        new Thread(accept).start();
        mConn = new Connection(mServer.getInetAddress(), mServer.getLocalPort(), mReceived::add);
        mPeer = accept.get(5, TimeUnit.SECONDS);
        mPeerIn = new DataInputStream(mPeer.getInputStream());
    }

    @After
    public void tearDown() throws IOException {
        mPeer.close(); // the Connection sees the end of stream and closes
        mServer.close();
    }

    /** A frame: Integers are 16-bit words, Strings raw ASCII octets, Object[]s nested parts. */
    private static byte[] frame(final int type, final Object... parts) {
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        append(data, parts);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Header layout as in Connection.write: type, a zero padding octet, then the data length
        // in two big-endian octets.
        out.writeBytes(new byte[] {(byte) type, 0, (byte) (data.size() >> 8), (byte) data.size()});
        out.writeBytes(data.toByteArray());
        return out.toByteArray();
    }

    private static void append(final ByteArrayOutputStream data, final Object[] parts) {
        for (final Object p : parts) {
            if (p instanceof Integer) {
                data.write((Integer) p >> 8);
                data.write((Integer) p);
            } else if (p instanceof String) {
                // ISO-8859-1 maps each char up to 0xFF to one octet, so "ABC\0" and round-tripped
                // data pass unchanged.
                data.writeBytes(((String) p).getBytes(StandardCharsets.ISO_8859_1));
            } else {
                append(data, (Object[]) p);
            }
        }
    }

    /** Text tokens (0x4B00 + ASCII) for each character of s. */
    private static Object[] text(final String s) {
        // For example "7" gives the single word 0x4B37.
        return s.chars().mapToObj(c -> 0x4B00 + c).toArray();
    }

    /** The next frame the server end receives, whole. */
    private byte[] readFrame() throws IOException {
        final byte[] header = new byte[4];
        mPeerIn.readFully(header);
        final byte[] data = new byte[((header[2] & 0xFF) << 8) | (header[3] & 0xFF)];
        mPeerIn.readFully(data);
        // Wrapping the data as one String part reproduces the received octets exactly.
        return frame(header[0], new String(data, StandardCharsets.ISO_8859_1));
    }

    private String[] received() throws InterruptedException {
        final String[] msg = mReceived.poll(5, TimeUnit.SECONDS);
        assertNotNull("no message received", msg);
        return msg;
    }

    @Test
    public void sendsImAndEncodesSpecExample() throws Exception {
        connect();
        // Header 0,0,0,4 is an IM of four data octets: version 1, then 0xDA10.
        assertArrayEquals(new byte[] {0, 0, 0, 4, 0, 1, (byte) 0xDA, 0x10}, mIm);
        mConn.send(new String[] {"NME", "(", "'A'", ")", "(", "'7'", ")"});
        // NME is 0x4800 + 12 = 0x480C; the brackets are 0x4000 and 0x4001; 'A' is one text word,
        // 0x4B41.
        assertArrayEquals(frame(2, 0x480C, 0x4000, 0x4B41, 0x4001, 0x4000, 0x4B37, 0x4001), readFrame());
    }

    @Test
    public void encodesTextWithApostropheIntegersAndProvinces() throws Exception {
        connect();
        mConn.send(new String[] {"NME", "(", "'Dr O'Neil'", ")", "1901", "-1", "-8192", "ECH", "STP", "ENG"});
        // 1901 is 0x076D; -1 in 14-bit two's complement is 0x3FFF and -8192 is 0x2000; ECH is
        // seventh from 0x520E, giving 0x5214; STP is third from 0x5748, giving 0x574A.
        assertArrayEquals(frame(2, 0x480C, 0x4000, text("Dr O'Neil"), 0x4001,
                0x076D, 0x3FFF, 0x2000, 0x5214, 0x574A, 0x4101), readFrame());
    }

    @Test
    public void unknownTokenThrowsAndSendsNothing() throws Exception {
        connect();
        // "''" has only two characters, so it is neither text nor an integer.
        for (final String bad : new String[] {"XYZ", "BRA", "8192", "''", "'caf\u00e9'"}) {
            assertThrows(bad, UnknownTokenException.class, () -> mConn.send(new String[] {"NME", bad}));
        }
        mConn.send(new String[] {"YES"});
        // YES is 0x4800 + 28; as the next frame read, it shows none of the failed sends reached
        // the socket.
        assertArrayEquals(frame(2, 0x481C), readFrame());
    }

    @Test
    public void decodesMessagesInOrder() throws Exception {
        connect();
        mPeer.getOutputStream().write(frame(2, 0x481C, 0x4000, 0x480C, 0x4000, text("Dr O'Neil"),
                0x4001, 0x4000, text("7"), 0x4001, 0x4001));
        mPeer.getOutputStream().write(frame(2, 0x480E, 0x4000, 0x4700, 0x076D, 0x4001, 0x3FFF, 0x4A05, 0x5214));
        assertArrayEquals(new String[] {"YES", "(", "NME", "(", "'Dr O'Neil'", ")", "(", "'7'", ")", ")"},
                received());
        assertArrayEquals(new String[] {"NOW", "(", "SPR", "1901", ")", "-1", "0x4A05", "ECH"}, received());
    }

    @Test
    public void representationMessageReplacesNames() throws Exception {
        // Each RM entry is six octets: the token word, three ASCII letters and a zero octet.
        connect(0x4100, "ABC\0", 0x5500, "XYZ\0");
        mPeer.getOutputStream().write(frame(2, 0x4100, 0x5500, 0x4101, 0x4809));
        // 0x4101 was ENG, but the non-empty RM removed all power names; MAP is neither power nor
        // province, so it keeps its name.
        assertArrayEquals(new String[] {"ABC", "XYZ", "0x4101", "MAP"}, received());
        mConn.send(new String[] {"ABC", "XYZ"});
        assertArrayEquals(frame(2, 0x4100, 0x5500), readFrame());
        assertThrows(UnknownTokenException.class, () -> mConn.send(new String[] {"ENG"})); // replaced
    }

    @Test
    public void unknownMessageTypeGetsEmAndCloses() throws Exception {
        connect();
        mPeer.getOutputStream().write(frame(7));
        // Type 7 is answered with an EM carrying code 0x08, and end of stream follows once the
        // client has closed its socket.
        assertArrayEquals(frame(4, 0x0008), readFrame());
        assertEquals(-1, mPeerIn.read());
        assertThrows(DisconnectedException.class, () -> mConn.send(new String[] {"YES"}));
    }
}
// end of file
