package dip.bot.simple;

import dip.bot.Robot;
import dip.bot.Thought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * ParanoidBot is an ultra-defensive Bot. It enters Build and Retreat
 * phases very afraid. It will not attack its neighbours.
 */
public class ParanoidBot extends Robot {

	/**
	 * Built once when the class loads. The private constructor makes instance() the only way to
	 * get a bot.
	 */
	private static final ParanoidBot sInstance = new ParanoidBot();
	
	
	/**
	 * Creates a new instance of ParanoidBot
	 */
	private ParanoidBot() {
		super("ParanoidBot");
	}
	
	/**
	 * Singleton Access Method
	 * @return the instance of this Bot
	 */
	public static ParanoidBot instance() {
		return sInstance;
	}
	
	
	// one Thought per Country!
	protected Thought createThought(Country aCountry, GamePhase aPhase) {
		// A new Thought is made for each country and phase, so no state is shared between
		// countries.
		assert(aCountry != null);
		assert(aPhase != null);
		
		return(new ParanoidThought(this, aCountry, aPhase) );
	}
}
