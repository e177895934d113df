package dip.bot.simple;

import dip.bot.Robot;
import dip.bot.Thought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * AttackBot orders it's Country to attack another Country
 * with which it is at war. When a target is reached,
 * it will attack another target.
 *
 */
public class AttackBot extends Robot {

	/**
	 * Built once when the class loads. The private constructor makes instance() the only way to
	 * get a bot.
	 */
	private static final AttackBot sInstance = new AttackBot();
	
	
	/**
	 * Creates a new instance of AttackBot
	 */
	private AttackBot() {
		super("AttackBot");
	}
	
	/**
	 * Singleton Access Method
	 * @return the instance of this Bot
	 */
	public static AttackBot instance() {
		return sInstance;
	}
	
	
	/**
	 * Creates a Thought to 'think' about Countries
	 * @param aCountry the Country to think about.
	 */
	protected Thought createThought(Country aCountry, GamePhase aPhase) {
		// Both arguments are required. Each call gets its own AttackThought for that country and
		// phase.
		assert(aCountry != null);
		assert(aPhase != null);
		
		return(new AttackThought(this, aCountry, aPhase) );
	}
}
