package dip.daide;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * The interface to the bare metal (not-so-secure) DAIDE protocol.<br>
 * Note that we do not provide interface methods for
 * passing such things as Diplomacy version, Diplomacy
 * server ID to the Arbitrator.
 *
 */
public class Server implements DiplomaticMessageListener {

    Connection conn;
    int port; // tcp socket port #
    InetAddress ip; // ip address
    LinkedList listeners; // MessageListener list

    /**
     * Creates Server instance, which represents the connection to the Diplomacy Server.<br>
     * After calling the constructor and adding listeners, Server.connect() must be called.
     */
    public Server(final InetAddress ip, final int port) {
        this.ip = ip;
        this.port = port;
        listeners = new LinkedList();
    }

    /**
     * Plugs in MessageListeners
     */
    public void addMessageListener(final MessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Connects to the Diplomacy Server at ip address and port
     */
    public void connect() throws IOException, DisconnectedException {
        conn = new Connection(ip, port, this);
    }

    /**
     * A DAIDE message to be sent to the Arbitrator (Diplomacy Server).
     * Any exception prevents the message from being sent.
     * The Server instance must already be connect()ed.
     */
    public void send(final String[] msg) throws UnknownTokenException, DisconnectedException {
        conn.send(msg);
    }

    // Connection catches and passes us Diplomatic Messages
    // that have been sent over the wire
    public void diplomaticMessageReceived(final String[] message) {
        synchronized (listeners) {
            for (final Iterator iter = listeners.iterator(); iter.hasNext();) {
                final MessageListener ml = (MessageListener) iter.next();
                ml.messageReceived(message);
            }
        }
    }

}
// end of file
