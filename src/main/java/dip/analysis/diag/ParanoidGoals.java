/*
 * Produces paranoid defence goals for our country by adding a ParanoidPlanner to the inherited
 * evaluator; calculate succeeds only if the planner yields at least one goal.
 */
package dip.analysis.diag;

import dip.analysis.Analysis;
import dip.analysis.EvaluatorAnalysis;
import dip.eval.ParanoidPlanner;

/**
 *  Goals to mount a paranoid defence
 */
public class ParanoidGoals extends EvaluatorAnalysis
{

	/**
	 *  Constructor for the ParanoidGoals object
	 */
	public ParanoidGoals()
	{
		super(Analysis.POSITION);
	}


	public String shortName()
	{
		return "Paranoid";
	}


	public String longName()
	{
		return "Paranoid Defence Goals";
	}

	public boolean calculate()
		{
			evaluator().addPlan(new ParanoidPlanner(phase(), ourCountry()));
	
			return evaluator().goals().size() > 0;
		}
}
