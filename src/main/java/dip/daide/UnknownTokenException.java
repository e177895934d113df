package dip.daide;

/**
 * Checked Exception, to signal the client that
 * a message could not be encoded into DAIDE tokens
 * (an unknown name, text that is not ASCII, an integer
 * out of range...). Nothing of the message was sent.
 *
 */
public class UnknownTokenException extends Exception {

    /**
     * Creates the exception with a description of the offending token.
     */
    public UnknownTokenException(final String message) {
        super(message);
    }
}
// end of file
