/*
 * A province goal that is always an attack with a reach of up to 4 moves, and never a defence. Its
 * extra wording names what is being attacked according to the province's status.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.position.ProvStatus;

public class AttackGoal extends ProvinceGoal
{
    public AttackGoal(Country ourCountry, Province province, double priority)
    {
        super(ourCountry, province, priority);
    }
    
    
    
    public AttackGoal(Country ourCountry, Province province)
    {
        this(ourCountry, province, 1.0);
    }
    
    
    
    public String actionWording()
    {
        return "attack";
    }
    
    
    
    /**
     * The text depends on the status: an unowned centre, the owner of a foreign centre, the
     * country of a foreign unit, or a conflict. An empty province gets no extra text, and any
     * other status falls through to a placeholder.
     */
    public String additionalWording()
    {
        if (provStatus() == ProvStatus.COLONIZE
        ||  provStatus() == ProvStatus.OUR_COLONIZE)
        {
            return "unowned SC";
        }
        
        else if (provStatus() == ProvStatus.FOREIGN_FULL_SC
        ||       provStatus() == ProvStatus.FOREIGN_EMPTY_SC)
        {
            return (curOwner().possessiveName() + " SC"); 
        }
        
        else if (provStatus() == ProvStatus.FOREIGN_UNIT
        ||       provStatus() == ProvStatus.FOREIGN_COLONIZE)
        {
            return (curUnit().country().possessiveName() + " unit");
        }
        
        else if (provStatus() == ProvStatus.FOREIGN_CONFLICT)
        {
            return "conflict";
        }
        
        else if (provStatus() == ProvStatus.EMPTY)
        {
            return null;
        }
        
        return "why?";
    }
    
    
    
    // these methods may be overridden
    
    
    protected boolean shouldAttack()
    {
        return true;
    }
    
    
    
    protected boolean shouldDefend()
    {
        return false;
    }
    
    
    
    /**
     * The widest reach among these goal types, shared with DefendGoal.
     */
    protected int maximumRange()
    {
        return 4;
    }
}
