/*
 * A province goal that always defends, never attacks, and reaches up to 4 moves. Its wording says
 * whether the province is our supply centre, holds our unit, or is unowned.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.position.ProvStatus;

public class DefendGoal extends ProvinceGoal
{
    public DefendGoal(Country ourCountry, Province province, double priority)
    {
        super(ourCountry, province, priority);
    }
    
    
    
    public DefendGoal(Country ourCountry, Province province)
    {
        this(ourCountry, province, 1.0);
    }
    
    
    
    public String actionWording()
    {
        return "defend";
    }
    
    
    
    public String additionalWording()
    {
        // Our supply centres, full or empty, are reported as an SC, and our other occupied
        // provinces as a unit.
        if (provStatus() == ProvStatus.OUR_FULL_SC
        ||  provStatus() == ProvStatus.OUR_EMPTY_SC)
        {
            return "our SC"; 
        }
        
        else if (provStatus() == ProvStatus.OUR_UNIT
        ||       provStatus() == ProvStatus.OUR_COLONIZE)
        {
            return "our unit";
        }

        else if (provStatus() == ProvStatus.COLONIZE)
        {
            return "unowned";
        }        
        
        else if (provStatus() == ProvStatus.EMPTY)
        {
            // An empty province needs no extra wording, and any other status falls through to a
            // placeholder.
            return null;
        }
        
        return "why?";
    }
    
    
    
    // these methods may be overridden
    
    
    protected boolean shouldAttack()
    {
        return false;
    }
    
    
    
    protected boolean shouldDefend()
    {
        return true;
    }
    
    
    
    /**
     * The same reach as AttackGoal, so a defence can draw on units up to 4 moves away.
     */
    protected int maximumRange()
    {
        return 4;
    }
}
