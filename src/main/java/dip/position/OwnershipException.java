package dip.position;

/**
 * An exception relating to supply center ownership.
 */
public class OwnershipException extends PositionException
{
	/**
	 * Constructor.
	 * 
	 * @param aMessage an Exception message.
	 */
	public OwnershipException(String aMessage)
	{
		// Extends PositionException, so handlers for PositionException also catch ownership
		// failures.
		super(aMessage);
	}
	
}
