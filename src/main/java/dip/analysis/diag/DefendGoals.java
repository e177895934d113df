package dip.analysis.diag;

import dip.analysis.EvaluatorAnalysis;
import dip.analysis.Parameters;
import dip.eval.DefencePlanner;
import dip.map.Country;

/**
 * Generates goals to defend against a single country's attacks.
 *
 *
 */
public class DefendGoals extends EvaluatorAnalysis
{

    public DefendGoals()
    {
        super(POSITION);
    }

    public String shortName()
    {
        // Only valid after loadParameters has accepted the other country.
        assert(parameters().otherCountry() != null);
        return parameters().otherCountry().abbrev() + " Defence";
    }

    public String longName()
    {
        assert(parameters().otherCountry() != null);
        return "Defend from " + parameters().otherCountry().fullName();
    }

    public boolean loadParameters(Parameters params)
    {
        // Requires our country and a different, still living country to defend against; otherwise
        // the analysis is not offered.
        if(!super.loadParameters(params)) return false;

        // if no country selected, fail
        if(ourCountry() == null) return false;

        // if no enemy country selected, fail
        Country oc = parameters().otherCountry();
        if(oc == null) return false;

        // if he's the same as us, fail
        if(oc == ourCountry()) return false;

        // if he's not alive, fail
        if(!position().isAlive(oc)) return false;
        
        return true;
    }
    
    public boolean calculate()
    {
        evaluator().addPlan(new DefencePlanner(phase(), ourCountry(), parameters().otherCountry()));
        // An empty goal list counts as failure.
        return evaluator().goals().size() > 0;
    }

}
