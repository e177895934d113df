package dip.bot.simple;

import dip.bot.Robot;
import dip.bot.Thought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * Used for debugging
 */
public class DebugBot extends Robot {

	/**
	 * Built once when the class loads. The private constructor makes instance() the only way to
	 * get a bot.
	 */
	private static final DebugBot sInstance = new DebugBot();
	
	
	/**
	 * Creates a new instance of DebugBot
	 */
	private DebugBot() {
		super("DebugBot");
	}
	
	/**
	 * Singleton Access Method
	 * @return the instance of this Bot
	 */
	public static DebugBot instance() {
		return sInstance;
	}
	
	
	/**
	 * Creates a Thought to 'think' about Countries
	 * @param aCountry the Country to think about.
	 */
	protected Thought createThought(Country aCountry, GamePhase aPhase) {
		// Both arguments are required. Each call gets its own DebugThought for that country and
		// phase.
		assert(aCountry != null);
		assert(aPhase != null);
		
		return(new DebugThought(this, aCountry, aPhase) );
	}
}
