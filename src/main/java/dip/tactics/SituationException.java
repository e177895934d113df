/*
 * Checked exception raised when a Situation cannot be built, completed or calculated; it may wrap
 * the underlying cause.
 */
package dip.tactics;

/**
 *  A Situation based exception
 *
 */
public class SituationException
    extends Exception
{

    public SituationException(String aMessage)
    {
        super(aMessage);
    }

    public SituationException(Exception aException)
    {
        super(aException);
    }

    public SituationException(String aMessage, Exception aException)
    {
        super(aMessage, aException);
    }


}
