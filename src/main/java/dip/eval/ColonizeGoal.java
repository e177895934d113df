/*
 * A province goal for gaining an unowned supply centre. It acts as an attack, a defence or both
 * depending on who stands on the centre. Its reach is one move outside fall and none in fall.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.phase.Phase;
import dip.position.ProvStatus;

public class ColonizeGoal extends ProvinceGoal
{

    public ColonizeGoal(Country ourCountry, Province province, double priority)
    {
        super(ourCountry, province, priority);
    }
    
    
    
    public ColonizeGoal(Country ourCountry, Province province)
    {
        this(ourCountry, province, 1.0);
    }
    
    
    
    public String actionWording()
    {
        return "colonize";
    }
    
    
    
    public String additionalWording()
    {
        if (provStatus() == ProvStatus.COLONIZE)
        {
            return null;
        }
        
        else if (provStatus() == ProvStatus.OUR_COLONIZE)
        {
            return "our unit";
        }
        
        else if (provStatus() == ProvStatus.FOREIGN_COLONIZE)
        {
            return (curUnit().country().possessiveName() + " unit");
        }
        
        else
        {
            // Only the three colonize statuses are expected here. For any other status both hooks
            // are false, which the assertions check.
            assert(shouldAttack() == false);
            assert(shouldDefend() == false);         
            return "why?";
        }            
    }
    
    
    
    
    protected boolean shouldAttack()
    {
        // An empty unowned centre counts as both attack and defence, one held by a foreign unit
        // only as an attack, and one held by our unit only as a defence.
        return (provStatus() == ProvStatus.COLONIZE
        ||      provStatus() == ProvStatus.FOREIGN_COLONIZE);
    }
    
    
    
    protected boolean shouldDefend()
    {
        return (provStatus() == ProvStatus.COLONIZE
        ||      provStatus() == ProvStatus.OUR_COLONIZE);
    }
    
    
    
    protected int maximumRange()
    {
        // Fall allows no reach beyond the province, while every other phase type allows one move.
        return evaluator().phase().type() == Phase.FALL ? 0 : 1;
    }
}
