package dip.daide;

/**
 * Interface to handle Message events.
 * A Message is passed as an array
 * of String tokens.
 *
 */
public interface MessageListener {

    /**
     * An array of Strings, each a single DAIDE token,
     * will be passed to listeners.
     *
     */
    public void messageReceived(String[] aMessage);

} // end interface MessageListener
// end of file
