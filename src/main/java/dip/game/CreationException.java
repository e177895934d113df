/*
 * Checked exception for a failure while creating a game, carrying a message, a cause, or both.
 */
package dip.game;

public class CreationException extends Exception {
	public CreationException(String aMessage) {
 		super(aMessage);
 	}
 	
	public CreationException(Exception aException) {
 		super(aException);
 	}

	public CreationException(String aMessage, Exception aException) {
 		super(aMessage, aException);
 	}
}
