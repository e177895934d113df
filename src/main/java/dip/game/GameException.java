/*
 * Checked exception for game-level failures, built from a message, a cause, or both.
 */
package dip.game;

public class GameException extends Exception
{
	public GameException(String aMessage)
	{
		super(aMessage);
	}
	
	public GameException(Exception aException)
	{
		super(aException);
	}
	
	public GameException(String aMessage, Exception aException)
	{
		super(aMessage, aException);
	}
}
