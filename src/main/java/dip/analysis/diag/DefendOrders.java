/*
 * Builds orders that defend our country against the other country in the parameters by collecting
 * goals from several analyses into one Evaluator and passing it to generate. Defence goals against
 * that country are required. Attack and colonization goals are added when their analyses succeed.
 * Every other living country adds peace goals and lower-weighted border defence goals.
 * AnalysisManager.create results are null-checked before use.
 */
package dip.analysis.diag;

import dip.analysis.AnalysisManager;
import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.eval.Evaluator;
import dip.map.Country;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 *  Orders for defending against an attacker
 */
public class DefendOrders extends OrderAnalysis
{

	public String shortName()
	{
		assert(parameters().otherCountry() != null);

		return parameters().otherCountry().abbrev() + " Defence";
	}

	public String longName()
	{
		assert(parameters().otherCountry() != null);

		return "Defend from " + parameters().otherCountry().fullName();
	}


	/**
	 * Parameters without an other country are rejected, so the names and calculate can rely on
	 * otherCountry being set.
	 */
	public boolean loadParameters(Parameters aParameters)
	{
		if (!super.loadParameters(aParameters))
		{
			return false;
		}

		// the other country is required
		if (aParameters.otherCountry() == null)
		{
			return false;
		}
		return true;
	}


	public boolean calculate()
	{

		// This evaluator gathers every goal set below and is consumed by generate at the end.
		Evaluator eval = new Evaluator(phase(), ourCountry());

				// Create defense goals
			DefendGoals defend = (DefendGoals)AnalysisManager.create(DefendGoals.class, parameters());

			// With no defence goals against the target there is nothing to defend, so no orders
			// are produced.
			if (defend == null || defend.goals().isEmpty())
			{
				return false;
			}

			sLogger.debug(this + " using " + defend.goals().size()
					 + " defend goals");
			eval.addGoals(defend.goals());


			// Create offensive goals
			AttackGoals attack = (AttackGoals)AnalysisManager.create(AttackGoals.class, parameters());

			if (attack != null)
			{
				sLogger.debug(this + " using " + attack.goals().size()
					 + " attack goals");
				eval.addGoals(attack.goals());
			}
			else
			{
				sLogger.debug(this
					 + " found defensive but no offensive goals");
				// ok, no offensive goals.  keep going
			}

			// Create colonize goals
			ColonizeGoals colonize = (ColonizeGoals)AnalysisManager.create(ColonizeGoals.class,
					 new Parameters(phase(), ourCountry()));

			// Colonization goals come from parameters that leave out the other country.
			if (colonize != null)
			{
				sLogger.debug(this + " using " + colonize.goals().size()
					 + " colonization goals");
				eval.addGoals(colonize.goals());
			}

			// Peace and border defence goals for each other living country
			Iterator i = position().aliveCountries().iterator();

			while (i.hasNext())
			{
				Country neighbour = (Country)i.next();
				// Reference comparison skips our own country and the attacker, whose defence goals
				// were already added; every remaining living country counts as a neighbour.
				if(neighbour != ourCountry() && neighbour != parameters().otherCountry()) {
					// One parameter set per neighbour feeds both the peace and the border defence
					// analyses.
					Parameters param =
							new Parameters(phase(), ourCountry(), neighbour);

					PeaceGoals peace = (PeaceGoals)AnalysisManager.create(PeaceGoals.class, param);

					if (peace != null)
					{
						sLogger.debug(this + " using " + peace.goals().size()
						 + " peace with " + neighbour.fullName() + " goals");
						eval.addGoals(peace.goals());
					}

					DefendGoals borders = (DefendGoals)AnalysisManager.create(DefendGoals.class, param);

					if (borders != null)
					{
						sLogger.debug(this + " using " + borders.goals().size()
						 + " border defense vs " + neighbour.fullName() + " goals");
						// border defence counts less than the main defence
						eval.addGoals(borders.goals(), 0.2);
					}
				}
			}

			// Whatever generate returns for the combined goals becomes this analysis's result.
			return generate(eval);
			
	}

	// static logger
	private static final Logger sLogger = Logger.getLogger(DefendOrders.class);
}
