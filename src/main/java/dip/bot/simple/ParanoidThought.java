package dip.bot.simple;

import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.analysis.diag.ParanoidOrders;
import dip.bot.Player;
import dip.bot.ThinkException;
import dip.bot.TypicalThought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * ParanoidThought generates very paranoid orders.
 *
 */
public class ParanoidThought extends TypicalThought {
	
	/**
	 * Create a new instance of ParanoidThought
	 */
	public ParanoidThought(Player aPlayer, Country aCountry, GamePhase aPhase) {
		super(aPlayer, aCountry, aPhase);
	}

	/**
	 * This is the most important method. Does the calculation.
	 */
	public void doThinking() throws ThinkException {

		// nothing to do when no orders are required
		if(!phase().areOrdersRequired(ourCountry()) ) {
			// Returns without setting orders. Callers must not treat missing orders as a failure
			// here.
			updateLog("No orders required");
			return;
		}

		OrderAnalysis oa;

		// Determine my paranoid orders
		oa = (OrderAnalysis)analyze(ParanoidOrders.class, new Parameters(gamePhase(), ourCountry()), true);
		// A null result leaves no fallback. The method ends in ThinkException rather than
		// submitting empty orders.
		if(oa != null) {
			setOrders(oa.orders());
			updateLog("Done");
			return;
		}
		

		throw new ThinkException(this + " could not create paranoid orders");
	}
		
}
