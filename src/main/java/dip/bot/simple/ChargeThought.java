package dip.bot.simple;

import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.analysis.diag.AngryOrders;
import dip.analysis.diag.ChargeOrders;
import dip.bot.Player;
import dip.bot.ThinkException;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * ChargeThought starts by charging into a Country. Upon
 * attacking that Country, it focuses on another Country.
 * Thus, it typically 'chooses' a Country to attack that
 * is still alive.
 *
 */
public class ChargeThought extends TargetThought {
	
	/**
	 * Create a new instance of ChargeThought
	 */
	public ChargeThought(Player aPlayer, Country aCountry, GamePhase aPhase) {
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
		
		// Unlike AttackThought, a recent attacker is never checked. Only the remembered target,
		// then the previous one, is charged.
		if(mTarget == null) {
			// try the previous target
			mTarget = previousTarget();
		}
		
		if(mTarget!= null) {
			oa = (OrderAnalysis)analyze(ChargeOrders.class, new Parameters(gamePhase(), ourCountry(), mTarget), true);
			if(oa != null) {
				setOrders(oa.orders());
				return;
			}
		}

		// select a new target and orders
		mTarget = chooseNewTarget();
		
		// try the new target
		if(mTarget!= null) {
			oa = (OrderAnalysis)analyze(ChargeOrders.class, new Parameters(gamePhase(), ourCountry(), mTarget), true);
			if(oa != null) {
				setOrders(oa.orders());
				return;
			}
		}
		
		// We can't attack anyone!
		// Try angry Orders
		updateLog("ERROR: unable to choose target");
		// Angry orders need no target, so this fallback works even when no target could be chosen.
		oa = (OrderAnalysis)analyze(AngryOrders.class, new Parameters(gamePhase(), ourCountry()), true);
		if(oa != null) {
			setOrders(oa.orders());
			return;
		}
		
		// Ack! We REALLY can't the orders!
		throw new ThinkException(this + " could not generate any orders");
	}
		
}
