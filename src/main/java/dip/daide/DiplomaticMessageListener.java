package dip.daide;

/**
 * Interface to handle diplomatic message events.
 *
 */
public interface DiplomaticMessageListener {

    /**
     * An array of Strings, each a single DAIDE token,
     * will be passed to listeners when the Arbitrator
     * receives a Diplomatic Message.<br>
     * Messages are NOT encapsulated in RRR/YYY/OOO,
     * and there is no indication as to who sent the Message.<br>
     * Listeners are encouraged to parse the Message
     * themselves into a Message List before passing
     * it up to a user layer.
     *
     */
    public void diplomaticMessageReceived(String[] aMessage);

} // end interface DiplomaticMessageListener
// end of file
