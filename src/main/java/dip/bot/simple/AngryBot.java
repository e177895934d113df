package dip.bot.simple;

import dip.bot.Robot;
import dip.bot.Thought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * AngryBot enters Build and Retreat phases very angry. It lashes out at everyone.
 */
public class AngryBot extends Robot {

	/**
	 * Built once when the class loads. The private constructor makes instance() the only way to
	 * get a bot.
	 */
	private static final AngryBot sInstance = new AngryBot();
	
	
	/**
	 * Creates a new instance of AngryBot
	 */
	private AngryBot() {
		super("AngryBot");
	}
	
	/**
	 * Singleton Access Method
	 * @return the instance of this Bot
	 */
	public static AngryBot instance() {
		return sInstance;
	}
	
	
	// one Thought per Country!
	protected Thought createThought(Country aCountry, GamePhase aPhase) {
		// A new Thought is made for each country and phase, so no state is shared between
		// countries.
		assert(aCountry != null);
		assert(aPhase != null);
		
		return(new AngryThought(this, aCountry, aPhase) );
	}
}
