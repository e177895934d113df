package dip.analysis.diag;

import dip.analysis.EvaluatorAnalysis;
import dip.analysis.Parameters;
import dip.eval.AttackPlanner;
import dip.map.Country;

/**
 * Generates goals to attack a single country.
 *
 *
 */
public class AttackGoals extends EvaluatorAnalysis
{

    public AttackGoals()
    {
        super(POSITION);
    }

    public String shortName()
    {
        // Only valid after loadParameters has accepted a target country.
        assert(parameters().otherCountry() != null);
        return parameters().otherCountry().abbrev() + " Attack";
    }

    public String longName()
    {
        assert(parameters().otherCountry() != null);
        return "Attack " + parameters().otherCountry().fullName();
    }

    /**
     * Rejects the request unless our country and a different, still living target are both set, so
     * calculate and the names can rely on a valid target.
     */
    public boolean loadParameters(Parameters params)
    {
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
        evaluator().addPlan(new AttackPlanner(phase(), ourCountry(), parameters().otherCountry()));
        // An empty goal list counts as failure.
        return evaluator().goals().size() > 0;
    }

}
