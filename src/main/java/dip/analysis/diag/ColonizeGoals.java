package dip.analysis.diag;

import dip.analysis.EvaluatorAnalysis;
import dip.eval.ColonizePlanner;

/**
 * Generates goals to colonize all neutral centres we can
 * expect to get. We don't assume our allies won't try as well.
 *
 *
 */
public class ColonizeGoals extends EvaluatorAnalysis
{

    public ColonizeGoals()
    {
        super(POSITION);
    }

    public String shortName()
    {
        return "Colonize";
    }

    public String longName()
    {
        return "Colonization Goals";
    }
   
    public boolean calculate()
    {
        evaluator().addPlan(new ColonizePlanner(phase(), ourCountry()));
        // Succeeds only if at least one colonization goal was produced; no goals counts as
        // failure.
        return evaluator().goals().size() > 0;
    }
    
}
