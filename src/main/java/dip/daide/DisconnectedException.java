package dip.daide;

/**
 * Checked Exception, to signal the client that
 * a message could not be sent from the Server
 * to the Arbitrator.
 *
 */
public class DisconnectedException extends Exception {
}
// end of file
