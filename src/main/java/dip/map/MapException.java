package dip.map;

/**
 * A generic map exception
 */
public class MapException extends Exception {
    /**
     * Creates a MapException
     *
     * @param aMessage An exception message
     */
    public MapException(String aMessage) {
        super(aMessage);
    }

    /**
     * Wraps another exception as the cause, keeping its message and stack trace.
     */
    public MapException(Exception aException) {
        super(aException);
    }
}
