/*
 * Builds paranoid defence orders by combining paranoid, colonization and angry goals for our
 * country in one Evaluator with fixed relative weights, then passing it to generate. Paranoid
 * goals are required and the other two are optional.
 */
package dip.analysis.diag;

import dip.analysis.AnalysisManager;
import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.eval.Evaluator;

import org.apache.log4j.Logger;

/**
 *  Orders for mounting a paranoid defence
 */
public class ParanoidOrders extends OrderAnalysis
{

	public String shortName()
	{
		return "Paranoid";
	}


	public String longName()
	{
		return "Paranoid Orders";
	}


	/**
	 * Weights passed to addGoals: colonization goals get four times the paranoid weight, and angry
	 * goals get one fifth of it.
	 */
	private final double PARANOID = 1.0;
	private final double COLONIZE = 4.0;
	private final double ANGRY = 0.2;


	public boolean calculate()
	{
		Evaluator eval = new Evaluator(phase(), ourCountry());

		ParanoidGoals paranoid = (ParanoidGoals)AnalysisManager.create(ParanoidGoals.class,
				new Parameters(phase(), ourCountry()));

		if (paranoid != null)
		{
			sLogger.debug(this + " using " + paranoid.goals().size()
				 + " paranoid goals");
			eval.addGoals(paranoid.goals(), PARANOID);
		}
		else
		{
			sLogger.warn(this + " could not generate any paranoid goals");
			// Without paranoid goals the analysis fails before any other goals are gathered.
			return false;
		}

		ColonizeGoals colonize = (ColonizeGoals)AnalysisManager.create(ColonizeGoals.class,
				new Parameters(phase(), ourCountry()));

		if (colonize != null)
		{
			sLogger.debug(this + " using " + colonize.goals().size()
				 + " colonization goals");
			eval.addGoals(colonize.goals(), COLONIZE);
		}

		// Angry goals, like colonization, are requested without naming another country.
		AngryGoals angry = (AngryGoals)AnalysisManager.create(AngryGoals.class,
				new Parameters(phase(), ourCountry()));

		if (angry != null)
		{
			sLogger.debug(this + " using " + angry.goals().size()
				 + " angry goals");

			eval.addGoals(angry.goals(), ANGRY);
		}


		return generate(eval);
	}

	// static logger
	private static final Logger sLogger = Logger.getLogger(ParanoidOrders.class);
}
