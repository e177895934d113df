package dip.phase;

/**
 * An exception pertaining to the operation of a Phase or PhaseSequence.
 */
public class PhaseException extends Exception
{
	public PhaseException(final String aMessage)
	{
		super(aMessage);
	}

	/**
	 * Without a message of its own, the message comes from the wrapped exception's toString().
	 */
	public PhaseException(final Exception aException)
	{
		super(aException);
	}

	public PhaseException(final String aMessage, final Exception aException)
	{
		super(aMessage, aException);
	}
}
