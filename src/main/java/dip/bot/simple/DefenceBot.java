package dip.bot.simple;

import dip.bot.Robot;
import dip.bot.Thought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * This Bot tends to defend itself. It will attack another Country
 * that is hostile. Otherwise, it will execute Paranoid Orders.
 * 
 * 
 */
public class DefenceBot extends Robot {

	/**
	 * Built once when the class loads. The private constructor makes instance() the only way to
	 * get a bot.
	 */
	private static final DefenceBot sInstance = new DefenceBot();
	
	
	/**
	 * Creates a new instance of DefenceBot
	 */
	private DefenceBot() {
		super("DefenceBot");
	}
	
	/**
	 * Singleton Access Method
	 * @return the instance of this Bot
	 */
	public static DefenceBot instance() {
		return sInstance;
	}
	
	
	/**
	 * Creates a Thought to 'think' about Countries
	 * @param aCountry the Country to think about.
	 */
	protected Thought createThought(Country aCountry, GamePhase aPhase) {
		// Both arguments are required. Each call gets its own DefenceThought for that country and
		// phase.
		assert(aCountry != null);
		assert(aPhase != null);
		
		return(new DefenceThought(this, aCountry, aPhase) );
	}
}
