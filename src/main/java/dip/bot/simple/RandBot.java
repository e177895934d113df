package dip.bot.simple;

import dip.bot.Robot;
import dip.bot.Thought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * A Bot that generates random orders
 */
public class RandBot extends Robot {

	/**
	 * Built once when the class loads. The private constructor makes instance() the only way to
	 * get a bot.
	 */
	private static final RandBot sInstance = new RandBot();
	
	
	/**
	 * Creates a new instance of RandBot
	 */
	private RandBot() {
		super("RandBot");
	}
	
	/**
	 * Singleton Access Method
	 * @return the instance of this Bot
	 */
	public static RandBot instance() {
		return sInstance;
	}
	
	
	/**
	 * Creates a Thought to 'think' about Countries
	 * @param aCountry the Country to think about.
	 */
	protected Thought createThought(Country aCountry, GamePhase aPhase) {
		// Both arguments are required. Each call gets its own RandThought for that country and
		// phase.
		assert(aCountry != null);
		assert(aPhase != null);
		
		return(new RandThought(this, aCountry, aPhase) );
	}
}
