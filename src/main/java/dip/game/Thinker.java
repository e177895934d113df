package dip.game;

import dip.bot.Player;
import dip.bot.Thought;
import dip.map.Country;
import dip.order.OrderException;
import dip.order.OrderSet;

import org.apache.log4j.Logger;

/**
 * Manages interaction between Thoughts(thinkers) and their Game.
 *
 */
public class Thinker
{
	/**
	 * Shared by all games, not kept per game. Starts enabled.
	 */
	private static boolean mAutoPlay = true;
	
	/**
	 * The OrderSet last accepted by a server. It is cleared at the start of every submit, so a
	 * failed attempt leaves none recorded.
	 */
	private static OrderSet mLastOrders = null;
	
	/**
	 * Determines if thinking is possible in the specified Phase.
	 */
	public synchronized static boolean canThink(GamePhase aPhase)
	{
		if(aPhase == null)
		{
			return false;	// can't think in null phase
		}
		
		// Only the current phase depends on the game running. Other phases can always be thought
		// about.
		if(aPhase.isCurrent())
		{
			return aPhase.game().isRunning();
		}
		
		return true;	// all else is ok
	}
	
	
	/** Starts the Robot considering its options and submitting its orders.	*/
	public synchronized static void think(Player aRobot, GamePhase aPhase, Country aCountry)
	{
		
		assert(aRobot != null);
		assert(aPhase != null);
		assert(aCountry != null);
		
		aPhase.play(aRobot, aCountry);
	}
	
	
	public synchronized static boolean canEnableAutoPlay(Game aGame)
	{
		assert(aGame != null);
		
		return(aGame.server() != null && !aGame.isOver());
	}
	
	
	public synchronized static boolean canAutoPlay(Game aGame)
	{
		assert(aGame != null);
		
		// Power is null-checked before isAlive is called, so this order must be kept. An
		// eliminated power never autoplays.
		return( aGame.isRunning() && aGame.server() != null &&
						  aGame.power() != null && aGame.player() != null &&
						  aGame.currentPhase().position().isAlive(aGame.power()));
	}
	
	public synchronized static boolean isAutoPlay()
	{
		return mAutoPlay;
	}
	
	public synchronized static void setAutoPlay(boolean aNewAutoPlay, Game aGame)
	{
		mAutoPlay = aNewAutoPlay;
		// Enabling takes effect at once if the game can autoplay.
		attemptAutoPlay(aGame);
	}
	
	public synchronized static void toggleAutoPlay(Game aGame)
	{
		setAutoPlay(!mAutoPlay, aGame);
	}
	
	public synchronized static void attemptAutoPlay(Game aGame)
	{
		if(Thinker.canAutoPlay(aGame) && Thinker.isAutoPlay())
		{
			sLogger.debug("Starting automatic play for " +
							aGame.power().possessiveName() + " " + aGame.player() +
							" for " + aGame.currentPhase());
							
			think(aGame.player(),
					(GamePhase)aGame.currentPhase(),
					aGame.power());
		}
	}
	
	/** Returns true if this order set can be submitted immediately. */
	public synchronized static boolean canSubmit(Thought aThought)
	{
		if(aThought == null)
		{
			return false;
		}
		
		if(aThought.status() != Thought.DONE)
		{
			return false;
		}
		
		if(!aThought.phase().isCurrent())
		{
			return false;
		}
		
		Game game = aThought.game();
		
		if(!game.isRunning())
		{
			return false;
		}
		
		if(game.power() == null)
		{
			return false;
		}
		
		// Compared by identity: the thought must be for the same Country object the game controls.
		if(aThought.ourCountry() != game.power())
		{
			return false;	// only submit for our power!!!!!
		}
		
		if(aThought.phase().areOrdersRequired(aThought.ourCountry()) == false)
		{
			return false;	// orders not required
		}
		
		if(game.server() == null)
		{
			return false;
		}
		
		if(game.server().canSubmitOrders() == false)
		{
			return false;	// can't submit orders
		}
		
		return true;
	}
	
	
	/**
	 * Synchronously submits these orders to this session and waits
	 * for confirmation whether they were accepted or not
	 */
	public synchronized static void submit(Thought aThought)
		throws GameException
	{
		assert(aThought != null);
		
		mLastOrders = null;
		
		if(canSubmit(aThought) == false)
		{
			throw new GameException(aThought + " can not submit these orders now");
		}
		
		// mark orders complete, if necessary
		try
		{
			// This can fail before any server call, leaving mLastOrders null.
			aThought.getOrders().markComplete();
		}
		catch(OrderException e)
		{
			throw new GameException(aThought + " orders are not ready for submission", e);
		}
		
		// call server
		try
		{
			sLogger.info(aThought.ourCountry().possessiveName() + " " +
							aThought.player().name() + " submitting " +
							aThought.phase().date().shortDesc() + " orders");
							
			aThought.game().server().submitOrders(aThought.getOrders());
		}
		catch(ServerException e)
		{
			throw new GameException(aThought + " order submission failed", e);
		}
		
		// Reached only when the server returned without throwing.
		mLastOrders = aThought.getOrders();
	}
	
	/**
	 * @return true if these orders were the ones most
	 * recently submitted successfully to a game session.
	 */
	public synchronized static boolean areOrdersSubmitted(Thought aThought)
	{
		assert(aThought != null);
		
		// Compared by identity, so an equal but distinct OrderSet counts as not submitted.
		return mLastOrders != null && aThought.getOrders() == mLastOrders;
	}
	
	// used by auto submit
	public synchronized static void attemptAutoSubmit(Thought aThought)
		throws GameException
	{
		if(canSubmit(aThought) && isAutoPlay())
		{
			// Thoughts from any player other than the game's own are never submitted
			// automatically.
			if(aThought.player() == aThought.game().player())
			{
				submit(aThought);
			}
		}
	}
	
	// =======================================================================
	// Logging stuff
	// =======================================================================
	
	private static final Logger sLogger	= Logger.getLogger(Thinker.class);
}
