package dip.bot.simple;

import dip.bot.Robot;
import dip.bot.Thought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * ChargeBot is an enhanced AttackBot: it uses ChargeOrders against
 * its target. It will fall back to AngryOrders.
 */
public class ChargeBot extends Robot {

	/**
	 * Built once when the class loads. The private constructor makes instance() the only way to
	 * get a bot.
	 */
	private static final ChargeBot sInstance = new ChargeBot();
	
	
	/**
	 * Creates a new instance of ChargeBot
	 */
	private ChargeBot() {
		super("ChargeBot");
	}
	
	/**
	 * Singleton Access Method
	 * @return the instance of this Bot
	 */
	public static ChargeBot instance() {
		return sInstance;
	}
	
	
	/**
	 * Creates a Thought to 'think' about Countries
	 * @param aCountry the Country to think about.
	 */
	protected Thought createThought(Country aCountry, GamePhase aPhase) {
		// Both arguments are required. Each call gets its own ChargeThought for that country and
		// phase.
		assert(aCountry != null);
		assert(aPhase != null);
		
		return(new ChargeThought(this, aCountry, aPhase) );
	}
}
