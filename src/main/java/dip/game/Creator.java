package dip.game;

public interface Creator {
	/**
	  *  Creates a game given the CreationOptions
	  */
	public Game createGame(final CreationOptions options)
		throws CreationException;
		
	/**
	 * Message texts for creation in progress and for success.
	 */
	public String creatingMsg();
	public String successMsg();
}
