/*
 * Checked exception for variant setup failures; Variant and VariantFactory wrap map, position,
 * parse and IO exceptions in it as the cause.
 */
package dip.variant;

/**
 * Base class for all Variant related exceptions.
 */
public class VariantException extends Exception {

    public VariantException(String aMessage)
    {
        super(aMessage);
    }

    public VariantException(Exception aException)
    {
        super(aException);
    }

    public VariantException(String aMessage, Exception aException)
    {
        super(aMessage, aException);
    }

}
