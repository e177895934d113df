package dip.position;

/**
 * Base exception for position problems.
 * 
*/
public class PositionException extends Exception
{
	/**
	 * Takes only a message; this constructor attaches no cause.
	 */
	public PositionException(String aMessage)
	{
		super(aMessage);
	}
};
