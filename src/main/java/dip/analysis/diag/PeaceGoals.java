/*
 * Produces goals for keeping peace between our country and the other country in the parameters by
 * adding a PeacePlanner to the inherited evaluator. loadParameters accepts only a living other
 * country that differs from our own. calculate succeeds only when some goal results.
 */
package dip.analysis.diag;

import dip.analysis.Analysis;
import dip.analysis.EvaluatorAnalysis;
import dip.analysis.Parameters;
import dip.eval.PeacePlanner;
import dip.map.Country;

/**
 *  Goals for peace with a neighbour
 */
public class PeaceGoals extends EvaluatorAnalysis
{
	/**
	 *  Constructor for the PeaceGoals object
	 */
	public PeaceGoals()
	{
		super(Analysis.POSITION);
	}


	public String shortName()
	{
		assert(parameters().otherCountry() != null);

		return parameters().otherCountry().abbrev() + " Peace";
	}


	public String longName()
	{
		assert(parameters().otherCountry() != null);

		return "Peace with " + parameters().otherCountry().fullName();
	}


	public boolean loadParameters(Parameters aParameters)
	{
		if (!super.loadParameters(aParameters))
		{
			return false;
		}

		// we need the other country
		if (ourCountry() == null)
		{
			return false;
		}

		Country other = parameters().otherCountry();

		if (other == null)
		{
			return false;
		}
		else
		{
			// Reference comparison; a country cannot be paired with itself.
			if (other == ourCountry())
			{
				return false;
			}
		}

		// Eliminated countries are refused.
		if (!position().isAlive(other))
		{
			return false;
		}

		return true;
	}


	public boolean calculate()
	{
		evaluator().addPlan(new PeacePlanner(phase(), ourCountry(),
				 parameters().otherCountry()));

		return evaluator().goals().size() > 0;
	}
}
