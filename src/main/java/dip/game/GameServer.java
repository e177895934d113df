package dip.game;

import dip.order.OrderSet;

import java.util.Observable;

/**
 * An actor responsible for providing clients with game data
 * and accepting orders.
 **/
public abstract class GameServer extends Observable
{
	/**
	 * Thinker.canSubmit checks this before any submitOrders call. False blocks both manual and
	 * automatic submission.
	 */
	public abstract boolean canSubmitOrders();
	
	public abstract void submitOrders(OrderSet aOrders)
		throws ServerException;
		
	/**
 * 	Returns a brief description of this server
 	 */
	public abstract String serverDesc();
	
	/**
 * 	Returns a brief description of the specific game status
 	 */
	public abstract String statusDesc();
	
}
