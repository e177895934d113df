/*
 * Produces orders against the parameters' other country using only attack goals for that country
 * plus colonization goals, with no defence or peace goals. Both sets go into a new Evaluator that
 * is passed to the inherited generate step. If attack goals cannot be created or are empty,
 * calculate returns false and colonization is never looked up.
 */
package dip.analysis.diag;

import dip.analysis.AnalysisManager;
import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.eval.Evaluator;

import org.apache.log4j.Logger;

/**
 * Generates orders to charge a single country, without defending.
 *
 *
 */
public class ChargeOrders extends OrderAnalysis
{
 
	private static final Logger sLogger = Logger.getLogger(ChargeOrders.class);
	
    public String shortName()
    {
        assert(parameters().otherCountry() != null);
        return parameters().otherCountry().abbrev() + " Charge";
    }

    public String longName()
    {
        assert(parameters().otherCountry() != null);
        return "Charge " + parameters().otherCountry().fullName();
    }

    public boolean loadParameters(Parameters params)
    {
        if(!super.loadParameters(params)) return false;
        // A target is required because both names assert it and AttackGoals is created with these
        // same parameters.
        if(params.otherCountry() == null) return false;
        return true;
    }
    
    public boolean calculate()
    {
    	Evaluator eval = new Evaluator(phase(), ourCountry());
    	
        	AttackGoals attack = (AttackGoals)AnalysisManager.create(AttackGoals.class, parameters());
        	
        	if (attack != null && !attack.goals().isEmpty()) {
        		// New Goals
        		sLogger.debug(this + " using " + attack.goals().size() + " attack goals");
        		eval.addGoals(attack.goals());

        		// Re-use of Other goals

       		ColonizeGoals colonize = (ColonizeGoals)AnalysisManager.create(ColonizeGoals.class,new Parameters(phase(), ourCountry()));
           		// Colonization is looked up with parameters that lack the target, and a null
           		// result simply leaves it out.
           		if (colonize != null)
           		{
           			sLogger.debug(this + " using " + colonize.goals().size() + " colonization goals");
           			eval.addGoals(colonize.goals());
           		} 
            
        	return generate(eval);
    	}
        else
        {
            return false;
        }
    }
}
