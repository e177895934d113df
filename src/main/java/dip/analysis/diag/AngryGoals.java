/*
 * Builds goals by adding an AngryPlanner for the current phase and our country to the inherited
 * evaluator, and calculate succeeds only when the evaluator then holds at least one goal.
 */
package dip.analysis.diag;

import dip.analysis.EvaluatorAnalysis;
import dip.eval.AngryPlanner;

/**
 * Generates "angry" goals against all attackable countries.
 *
 *
 */
public class AngryGoals extends EvaluatorAnalysis
{
	
    public AngryGoals()
    {
        super(POSITION);
    }

    public String shortName()
    {
        return "Angry";
    }

    public String longName()
    {
        return "Angry Attack Goals";
    }

    public boolean calculate()
    {
        evaluator().addPlan(new AngryPlanner(phase(), ourCountry()));
        return evaluator().goals().size() > 0;
    }
    
}
