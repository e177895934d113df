/*
 * Produces orders against the country given as the other country in the parameters. Weighted goal
 * sets from several analyses are collected into one new Evaluator, which is then handed to the
 * inherited generate step. Attack goals must exist and be non-empty; otherwise calculate returns
 * false without looking up anything else. After that, it adds defence against the target and
 * colonization goals. For each other living country it adds peace and border-defence goals, but
 * only when their analyses can be created.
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
 * Generates orders to attack a single country.
 *
 *
 */
public class AttackOrders extends OrderAnalysis
{
  
	// Attack and Defend plans.
	
	private static final Logger sLogger = Logger.getLogger(AttackOrders.class);

    public String shortName()
    {
        assert(parameters().otherCountry() != null);
        return parameters().otherCountry().abbrev() + " Attack";
    }

    public String longName()
    {
        assert(parameters().otherCountry() != null);
        return "Attack " + parameters().otherCountry().fullName();
    }

    public boolean loadParameters(Parameters params)
    {
        if(!super.loadParameters(params)) return false;
        // shortName and longName assert that a target exists, and calculate passes these
        // parameters to the attack and defence analyses, so loading fails without one.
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

            DefendGoals defence = (DefendGoals)AnalysisManager.create(DefendGoals.class, parameters());
            
            if (defence != null)
            {
      			sLogger.debug(this + " using " + defence.goals().size() + " defensive goals");
       			// Defence against the target counts at half weight, while attack, colonization and
       			// peace goals use the single-argument addGoals.
       			eval.addGoals(defence.goals(), 0.5);
            } 
            else
            {
           		sLogger.debug(this + " found offensive but no defensive goals");
            }
            
            // Colonization is looked up with parameters built from the phase and our country only,
            // without the target.
            ColonizeGoals colonize = (ColonizeGoals)AnalysisManager.create(ColonizeGoals.class, new Parameters(phase(), ourCountry()));
            if (colonize != null)
            {
           		sLogger.debug(this + " using " + colonize.goals().size() + " colonization goals");
       			eval.addGoals(colonize.goals());
            } 

            // keep the peace with, and guard borders against, every other living country
            for(Iterator i = position().aliveCountries().iterator(); i.hasNext(); )
            {
                Country attacker = (Country)i.next();
                // Skips ourselves and the target, so with seven living countries five others each
                // get peace and border-defence lookups.
                if(attacker != ourCountry() && attacker != parameters().otherCountry())
                {
                    Parameters param = new Parameters(phase(), ourCountry(), attacker);
                    
                    PeaceGoals pg = (PeaceGoals)AnalysisManager.create(PeaceGoals.class, param);
                    if(pg != null)
                    {
                        sLogger.debug(this + " using " + pg.goals().size() + " peace with " + attacker.fullName() + " goals");
                        eval.addGoals(pg.goals());
                    }
                    
                    DefendGoals dg = (DefendGoals)AnalysisManager.create(DefendGoals.class, param);
                    
                    if(dg != null)
                    {
                        sLogger.debug(this + " using " + dg.goals().size() + " border defense vs " + attacker.fullName() + " goals");
                        // Border defence against bystanders is weighted below defence against the
                        // target, 0.2 against 0.5.
                        eval.addGoals(dg.goals(), 0.2);
                    }
                }
            }
        
            return generate(eval);
        }
        else
        {
            return false;
        }
    }
}
