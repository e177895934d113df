package dip.bot.simple;

import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.analysis.diag.AttackOrders;
import dip.analysis.diag.ParanoidOrders;
import dip.bot.Player;
import dip.bot.ThinkException;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * AttackThought starts by attacking a Country. Upon
 * attacking that Country, it focuses on another Country.
 * Thus, it typically 'chooses' a Country to attack that
 * is still alive.
 *
 */
public class AttackThought extends TargetThought {

	
	/**
	 * Create a new instance of AttackThought
	 */
	public AttackThought(Player aPlayer, Country aCountry, GamePhase aPhase) {
		super(aPlayer, aCountry, aPhase);
	}

	/**
	 * This is the most important method. Does the calculation.
	 */
	public void doThinking() throws ThinkException {

		// nothing to do when no orders are required
		if(!phase().areOrdersRequired(ourCountry()) ) {
			updateLog("No orders required");
			return;
		}

		OrderAnalysis oa;

		// a recent attacker becomes the target
		Country attacker = recentAttacker();
		if(attacker != null) {
			mTarget = attacker;
		}
		
		// The previous target is only looked up when neither a remembered target nor an attacker
		// exists.
		if(mTarget == null) {
			// try the previous target
			mTarget = previousTarget();
		}
		
		if(mTarget!= null) {
			oa = (OrderAnalysis)analyze(AttackOrders.class, new Parameters(gamePhase(), ourCountry(), mTarget), true);
			if(oa != null) {
				setOrders(oa.orders());
				return;
			}
		}

		
		// select a new target and orders
		mTarget = chooseNewTarget();
		
		// try the new target
		if(mTarget!= null) {
			oa = (OrderAnalysis)analyze(AttackOrders.class, new Parameters(gamePhase(), ourCountry(), mTarget), true);
			if(oa != null) {
				setOrders(oa.orders());
				return;
			}
		}
		
		// We can't attack anyone!
		// Try paranoid Orders
		updateLog("ERROR: unable to choose target");
		// Last resort before failing. Paranoid orders need no target, so they are tried even when
		// none could be chosen.
		oa = (OrderAnalysis)analyze(ParanoidOrders.class, new Parameters(gamePhase(), ourCountry()), true);
		if(oa != null) {
			setOrders(oa.orders());
			return;
		}
		
		// Ack! We REALLY can't the orders!
		throw new ThinkException(this + " could not generate any orders");
	}
		
}
