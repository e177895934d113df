package dip.game;

import dip.bot.Player;
import dip.map.Country;
import dip.map.Map;
import dip.phase.Date;
import dip.phase.Phase;
import dip.phase.PhaseException;
import dip.phase.PhaseSequence;

import org.apache.log4j.Logger;

/**
 * An instance of a game.
 * <p>
 * A new Game may be created via CreationOptions, or by leaving the
 * supplied Power and Player blank and later calling setPower() and setPlayer()
 * functions.
 */
public class Game extends PhaseSequence
{
	/**
	 * The name is never null or empty once either constructor finishes, which the assertions in
	 * name() rely on.
	 */
	private String mName;
	private GameServer mServer;
	private Country mPower = null;
	private Player mPlayer = null;
	
	
	/** Creates a new Game based on the CreationOptions object */
	public Game(CreationOptions options)
	{
		super(options.mMap);
		
		mName = options.mName;
		
		// A missing or empty name becomes "noname" here, whereas the other constructor asserts on
		// it through setName.
		if(mName == null || mName.length() == 0)
		{
			mName = "noname";
		}		
		
		mServer = options.mServer;
		mPower = options.mPower;
		mPlayer = options.mPlayer;
	}
	
	/** Creates a new Game object */
	public Game(String aName, Map aMap)
	{
		super(aMap);
		setName(aName);
	}
	
	public String name()
	{
		assert(mName != null);
		assert(mName.length() > 0);
		
		return mName;
	}
	
	public synchronized void setName(String newName)
	{
		assert(newName != null);
		assert(newName.length() > 0);
		
		mName = newName;
	}
	
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		
		s.append("game \"");
		s.append(name());
		s.append("\"");
		
		return s.toString();
	}
	
	/**
	 * Creates the first game phase in this Game.
	 */
	protected Phase createFirstPhase(Date aDate)
	{
		return new GamePhase(aDate, this);
	}
	
	protected Phase createAnotherPhase(Date aDate)
		throws PhaseException
	{
		// Later phases are chained from the current phase, so they join this game through it.
		return new GamePhase(aDate, currentPhase());
	}
	
	public void addPhase(Phase aNewPhase)
		throws PhaseException
	{
		super.addPhase(aNewPhase);
		// Runs after the phase is added, so autoplay sees the new phase as current. It runs without
		// this game's lock: a finishing robot holds Thinker's lock and then asks for this game's.
		Thinker.attemptAutoPlay(this);
	}
	
	
	
	/** @return the server for this game, or null */
	public GameServer server()
	{
		return mServer;
	}
	
	/** @return the power we control in this game, or null */
	public Country power()
	{
		return mPower;
	}
	
	/** @return the player (thinker) who controls our power, or null */
	public Player player()
	{
		return mPlayer;
	}
	
	
	/**
	 * Sets the Country we control.
	 * <p>
	 * A GameException will be thrown if:
	 * <br>1. Autoplay is enabled and the game has started
	 * <br>2. There is no map
	 * @see Thinker#isAutoPlay
	 */
	public synchronized void setPower(Country aNewPower)
		throws GameException
	{
		// Checked before the map test. With autoplay on, the power is fixed once the game has left
		// its starting state.
		if(Thinker.isAutoPlay() && !isStarting())
		{
			// hard check on autoplay & running
			throw new GameException(this + " power can not be changed after start");
		}
		
		if(map() == null)
		{
			throw new GameException(this + " needs map before power assignment");
		}
		
		assert(aNewPower != null);
		
		mPower = aNewPower;
		
		sLogger.debug(this + " power now: " + aNewPower +
						": notifying " + countObservers() + " observers");
						
		// Without setChanged, notifyObservers does nothing. Observers receive the new Country as
		// the argument.
		setChanged();
		notifyObservers(aNewPower);
		
		// Assigning a power may start the player thinking at once.
		Thinker.attemptAutoPlay(this);
	}
	
	/** Sets the Player we control. */
	public synchronized void setPlayer(Player aNewPlayer)
	{
		assert(aNewPlayer != null);
		
		mPlayer = aNewPlayer;
		
		sLogger.debug(this + " player now: " + aNewPlayer +
						": notifying " + countObservers() + " observers");
						
		setChanged();
		notifyObservers(aNewPlayer);
		
		Thinker.attemptAutoPlay(this);
	}
	
	// =======================================================================
	// Logging stuff
	// =======================================================================
	
	private static final Logger sLogger	= Logger.getLogger(Game.class);
}
