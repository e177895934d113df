/*
 * Produces orders by collecting goal sets from three other analyses, each created through
 * AnalysisManager with this phase and country, into one new Evaluator with separate weights, then
 * handing it to the inherited generate step. The angry goals are required: if that analysis cannot
 * be created, colonization and paranoid goals are never looked up and calculate returns false.
 * Colonization and paranoid goals are optional and are left out when their analysis comes back
 * null.
 */
package dip.analysis.diag;

import dip.analysis.AnalysisManager;
import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.eval.Evaluator;

import org.apache.log4j.Logger;

/**
 * Generates orders from angry, colonization and paranoid goals.
 *
 *
 */
public class AngryOrders extends OrderAnalysis
{
  
	// Angry, Colonize & Paranoid plans, each with its own weighting
	
	private static final Logger sLogger = Logger.getLogger(AngryOrders.class);

    public String shortName()
    {
        return "Angry";
    }

    public String longName()
    {
        return "Angry Orders";
    }
    
   
    // Weighting for Angry attacks, Colonize & Paranoid defence goals
    
    private final double ANGRY     = 1.0;
    private final double COLONIZE  = 1.0;
    /**
     * Paranoid defence goals count at a fifth of the weight of angry and colonization goals, 0.2
     * against 1.0.
     */
    private final double PARANOID  = 0.2;

    public boolean calculate()
    {
    	Evaluator eval = new Evaluator(phase(), ourCountry());
    	
    	AngryGoals    angry = (AngryGoals)AnalysisManager.create(AngryGoals.class, new Parameters(phase(), ourCountry()));
    	
        
        // Only a null result is checked here, not an empty goal list.
        if (angry != null)
        {
        	// New Goals
            sLogger.debug(this + " using " + angry.goals().size() + " angry goals");
            eval.addGoals(angry.goals(), ANGRY);

            
            // Re-use of Other goals
           
       		ColonizeGoals colonize = (ColonizeGoals)AnalysisManager.create(ColonizeGoals.class,new Parameters(phase(), ourCountry()));
       		if (colonize != null)
       		{
      			sLogger.debug(this + " using " + colonize.goals().size() + " colonization goals");
       			eval.addGoals(colonize.goals(), COLONIZE);
            } 
            
       		ParanoidGoals paranoid = (ParanoidGoals)AnalysisManager.create(ParanoidGoals.class,new Parameters(phase(), ourCountry()));
       		if (paranoid != null)
       		{
      			sLogger.debug(this + " using " + paranoid.goals().size() + " paranoid goals");
       			eval.addGoals(paranoid.goals(), PARANOID);
            } 

            
            //
            // Generate orders
            //
        
            return generate(eval);
        }
        else
        {
        	sLogger.warn(this + " could not generate any any angry goals");
            return false;
        }
    }
}
