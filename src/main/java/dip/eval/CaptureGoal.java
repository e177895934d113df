/*
 * A province goal for taking a supply centre, worded by who currently holds it or stands on it.
 * Whether it counts as an attack or a defence depends on the province's status, and it reaches no
 * farther than the province itself.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.position.ProvStatus;

public class CaptureGoal extends ProvinceGoal
{
    public CaptureGoal(Country ourCountry, Province province, double priority)
    {
        super(ourCountry, province, priority);
    }
    
    
    
    public CaptureGoal(Country ourCountry, Province province)
    {
        this(ourCountry, province, 1.0);
    }
    
    
    
    public String actionWording()
    {
        return "capture";
    }
    
    
    
    /**
     * "From" names the country being displaced and "back from" marks a foreign unit on a centre we
     * still own. A conflict names both the unit's country and the owner, and "before" marks an
     * unowned centre another country's unit is about to take.
     */
    public String additionalWording()
    {
        if (provStatus() == ProvStatus.FOREIGN_FULL_SC
        ||  provStatus() == ProvStatus.FOREIGN_EMPTY_SC
        ||  provStatus() == ProvStatus.OUR_CAPTURE)
        {
            return ("from " + curOwner().fullName()); 
        }
        
        else if (provStatus() == ProvStatus.FOREIGN_UNIT)
        {
            return ("from " + curUnit().country().fullName());
        }
        
        else if (provStatus() == ProvStatus.FOREIGN_CAPTURE)
        {
            return ("back from " + curUnit().country().fullName());
        }

        else if (provStatus() == ProvStatus.FOREIGN_CONFLICT)
        {
            return ("from " + curUnit().country().fullName()
            + "/" + curOwner().fullName());
        }
        
        else if (provStatus() == ProvStatus.COLONIZE
        || provStatus() == ProvStatus.OUR_COLONIZE)
        {
            return "unowned";
        }
        
        else if (provStatus() == ProvStatus.FOREIGN_COLONIZE)
        {
            return ("before " + curUnit().country().fullName());
        }
        
        return "why?";
    }
    
    
    
    // these methods may be overridden
    
    
    protected boolean shouldAttack()
    {
        // This is an attack whenever someone else owns or occupies the centre, or it is unowned
        // and still open.
        return (provStatus() == ProvStatus.FOREIGN_FULL_SC
        ||      provStatus() == ProvStatus.FOREIGN_EMPTY_SC
        ||      provStatus() == ProvStatus.FOREIGN_UNIT
        
        ||      provStatus() == ProvStatus.FOREIGN_CAPTURE
        
        ||      provStatus() == ProvStatus.COLONIZE
        ||      provStatus() == ProvStatus.FOREIGN_COLONIZE
        ||      provStatus() == ProvStatus.FOREIGN_CONFLICT
        );
    }
    
    
    
    /**
     * This is a defence when our unit already stands on a centre that is foreign-owned or unowned,
     * so the unit must hold there until ownership changes.
     */
    protected boolean shouldDefend()
    {
        return (provStatus() == ProvStatus.OUR_CAPTURE
        ||      provStatus() == ProvStatus.OUR_COLONIZE);
    }
    
    
    
    /**
     * A reach of 0 limits this goal to the province itself.
     */
    protected int maximumRange()
    {
        return 0;
    }
}
