/*
 * Checked exception for server failures, built from a message, a cause, or both.
 */
package dip.game;

public class ServerException extends Exception
{
	public ServerException(String aMessage)
	{
		super(aMessage);
	}
	
	public ServerException(Exception aException)
	{
		super(aException);
	}
	
	public ServerException(String aMessage, Exception aException)
	{
		super(aMessage, aException);
	}
}
