package dip.position;

/**
 * Thrown when an invalid game state configuration of units is provided.
 *
 */
public class UnitException extends PositionException
{
	/**
	 * Carries only a message; the StdUnit constructors throw it for a type/location mismatch or a
	 * missing default location.
	 */
	public UnitException(String aMessage)
	{
		super(aMessage);
	}
}
