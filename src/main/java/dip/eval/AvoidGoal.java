/*
 * A province goal meaning "stay out", which asks for both attack and defence but allows no reach
 * beyond the province itself. Its score is the base score negated.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.position.ProvStatus;

public class AvoidGoal extends ProvinceGoal
{
    public AvoidGoal(Country ourCountry, Province province, double priority)
    {
        super(ourCountry, province, priority);
    }
    
    
    
    public AvoidGoal(Country ourCountry, Province province)
    {
        this(ourCountry, province, 1.0);
    }
    
    
    
    public String actionWording()
    {
        return "avoid";
    }
    
    
    
    public String additionalWording()
    {
        // Only empty provinces and foreign supply centres get real wording. Any other status falls
        // through to a placeholder.
        if (provStatus() == ProvStatus.EMPTY)
        {
            return "empty DMZ";
        }
        else if (provStatus() == ProvStatus.FOREIGN_FULL_SC
        ||       provStatus() == ProvStatus.FOREIGN_EMPTY_SC)
        {
            return (curOwner().possessiveName() + " SC");
        }
        return "why?";
    }
    
    
    
    /**
     * Flipping the sign turns a province that would score well as a target into one to keep away
     * from.
     */
    public int score()
    {
        return -super.score();
    }
    
    
    
    // these methods may be overridden
    
    
    protected boolean shouldAttack()
    {
        return true;
    }
    
    
    
    protected boolean shouldDefend()
    {
        return true;
    }
    
    
    
    protected int maximumRange()
    {
        return 0;
    }
}
