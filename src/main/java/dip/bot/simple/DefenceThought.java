package dip.bot.simple;

import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.analysis.diag.DefendOrders;
import dip.analysis.diag.ParanoidOrders;
import dip.bot.Player;
import dip.bot.ThinkException;
import dip.game.GamePhase;
import dip.map.Country;

import org.apache.log4j.Logger;

/**
 * DefenceThought executes defensive Orders
 *
 */
public class DefenceThought extends TargetThought {

	private static final Logger sLogger = Logger.getLogger(DefenceThought.class);
	
	/**
	 * Create a new instance of DefenceThought
	 */
	public DefenceThought(Player aPlayer, Country aCountry, GamePhase aPhase) {
		super(aPlayer, aCountry, aPhase);
	}

	/**
	 * This is the most important method. Does the calculation.
	 *
	 * Unlike Attack/Charge, this Thought won't choose a new
	 * target. We either already have a defence target, or we
	 * will be paranoid now.
	 */
	public void doThinking() throws ThinkException {

		// nothing to do when no orders are required
		if(!phase().areOrdersRequired(ourCountry()) ) {
			updateLog("No orders required");
			return;
		}

		OrderAnalysis oa;

		// try defend a target
		// this is never decided randomly or by previous target
		Country attacker = recentAttacker();
		// With no recent attacker, mTarget keeps whatever it already held, so an earlier target is
		// still defended.
		if(attacker != null) {
			mTarget = attacker;
		}
		
		if(mTarget!= null) {
			// Unlike Attack and Charge, a failure here never leads to choosing a new target.
			oa = (OrderAnalysis)analyze(DefendOrders.class, new Parameters(gamePhase(), ourCountry(), mTarget), true);
			if(oa != null) {
				setOrders(oa.orders());
				return;
			}
		}

		// no target: fall back to paranoid orders
		updateLog("No target: holding position");
		// Reached when there is no target or defending it gave no orders.
		oa = (OrderAnalysis)analyze(ParanoidOrders.class, new Parameters(gamePhase(), ourCountry()), true);
		if(oa != null) {
			setOrders(oa.orders());
			return;
		}
		
		// Ack! We REALLY can't the orders!
		throw new ThinkException(this + " could not generate any orders");
	}
		
}
