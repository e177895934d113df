package dip.bot;

/**
 * An exception that is thrown by a robot when an error occurs.
 */

public class ThinkException extends Exception
{

	public ThinkException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * Thrown from doThinking, Robot logs this as a warning rather than an error.
	 */
	public ThinkException(Exception aException)
	{
		super(aException);
	}

	public ThinkException(String aMessage, Exception aException)
	{
		super(aMessage, aException);
	}
}
