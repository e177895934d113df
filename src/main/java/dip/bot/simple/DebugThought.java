package dip.bot.simple;

import dip.analysis.Parameters;
import dip.analysis.diag.AngryGoals;
import dip.analysis.diag.AngryOrders;
import dip.analysis.diag.AttackGoals;
import dip.analysis.diag.AttackOrders;
import dip.analysis.diag.BounceAnalysis;
import dip.analysis.diag.ChangesAnalysis;
import dip.analysis.diag.ChargeOrders;
import dip.analysis.diag.ColonizeGoals;
import dip.analysis.diag.DefendGoals;
import dip.analysis.diag.DefendOrders;
import dip.analysis.diag.ParanoidGoals;
import dip.analysis.diag.ParanoidOrders;
import dip.analysis.diag.PeaceGoals;
import dip.analysis.diag.RandomOrders;
import dip.analysis.todo.FearDeltaAnalysis;
import dip.analysis.todo.FearSummaryAnalysis;
import dip.bot.Player;
import dip.bot.ThinkException;
import dip.game.GamePhase;
import dip.map.Country;

import java.util.Iterator;

/**
 * DebugThought submits a variety of analysis requests
 * This is to ensure analysis methods do not crash,
 * and also to exercise them.
 *
 */
public class DebugThought extends RandThought {

	/**
	 * Create a new instance of DebugThought
	 */
	public DebugThought(Player aPlayer, Country aCountry, GamePhase aPhase) {
		super(aPlayer, aCountry, aPhase);
	}

	/**
	 * This is the most important method. Does the calculation.
	 */
	public void doThinking() throws ThinkException {

		// Every result here is discarded. The calls only exercise each analysis, and the real
		// orders come from super.doThinking().
		updateLog("Submitting every known analysis...");
		
		Parameters p;
		
		// analyses
		p = new Parameters(gamePhase());
		// These analyses take only the phase, so they run once rather than per country.
		analyze(ChangesAnalysis.class, p, false);
		analyze(FearSummaryAnalysis.class, p, false);
		analyze(FearDeltaAnalysis.class, p, false);
		analyze(BounceAnalysis.class, p, false);
		
		// Single-country analyses for our own country, run before the pairwise ones below.
		p = new Parameters(gamePhase(), ourCountry());
		
		analyze(AngryGoals.class, p, false);
		analyze(ParanoidGoals.class, p, false);
		analyze(ColonizeGoals.class, p, false);
		
		analyze(AngryOrders.class, p, false);
		analyze(ParanoidOrders.class, p, false);
		analyze(RandomOrders.class, p, false);
		
		// other countries
		Iterator iter = position().aliveCountries().iterator();
		while(iter.hasNext()) {
			Country otherC = (Country)iter.next();
			// Skips our own country by reference, so each pairwise analysis runs once for every
			// other living country.
			if(otherC != ourCountry()) {
				p = new Parameters(gamePhase(), ourCountry(), otherC);
				analyze(AttackGoals.class, p, false);
				analyze(DefendGoals.class, p, false);
				analyze(PeaceGoals.class, p, false);
		
				analyze(AttackOrders.class, p, false);
				analyze(DefendOrders.class, p, false);
				analyze(ChargeOrders.class, p, false);
			}
		}
		
		// let Rand get his orders too
		super.doThinking();
	}
		
}
