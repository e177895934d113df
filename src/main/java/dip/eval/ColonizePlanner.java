/*
 * Makes one colonize goal for each unowned supply centre within 2 moves whose priority comes out
 * above zero. The priority weighs our units against foreign units next to the centre, so a centre
 * we are likely to win scores higher than a contested one. The returned list is read-only.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.map.Unit;
import dip.phase.Phase;
import dip.position.NearbyUnits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ColonizePlanner extends Planner
{

    /**
     * Constructor.
     */
    public ColonizePlanner(Phase phase, Country ourCountry)
    {
        super(phase, ourCountry);
    }    
    
    
    
    public String desc()
    {
        return (ourCountry().possessiveName() + " Colonization");
    }
    
    
    
    /**
     * Determine the best actions we can take.
     */
    public List calculate()
    {
        List goals = new ArrayList();
        Iterator i = map().supplyCenters().iterator();
        
        while (i.hasNext())
        {
            Province prov = (Province) i.next();
            
            double priority = colonizePriority(prov);
            
            if (priority <= 0.0)
            {
                continue;
            }
            
            goals.add(new ColonizeGoal(ourCountry(), prov, priority));
        }
        
        return Collections.unmodifiableList(goals);
}
    
    
    
    /**
     * Returns 0.0 to skip a centre, 0.2 for a weak chance and 1.0 for a good one. Centres that are
     * too far, already owned, or held by a foreign unit are skipped. A centre our unit already
     * holds gets 1.0.
     */
    protected double colonizePriority(Province prov)
    {
        assert(prov != null);
        
        if (position().reachableDistances(ourCountry()).get(prov) > 2)
        {
            return 0.0;
        }
        
        if (prov.isSupplyCenter() == false)
        {
            return 0.0;
        }
        
        if (position().getOwner(prov) != null)
        {
            return 0.0;
        }
        
        Unit unit = position().getUnit(prov);
        
        if (unit != null)
        {
            if (unit.country() == ourCountry())
            {
                return 1.0;
            }
            
            return 0.0;
        }
        
        NearbyUnits nearby = position().nearbyUnits(prov);
        
        // With none of our units next to it and any foreign unit there, the centre is given up.
        if (nearby.nextTo(ourCountry()).size() == 0
        && nearby.foreignNextTo(ourCountry()).size() > 0)
        {
            return 0.0;
        }
        
        // Two or more of our neighbouring units win outright, whatever the foreign count.
        if (nearby.nextTo(ourCountry()).size() >= 2)
        {
            return 1.0;
        }
        
        // With one of ours against two foreign units, the priority drops to 0.2. One against one
        // falls through to 1.0.
        if (nearby.foreignNextTo(ourCountry()).size()
        > nearby.nextTo(ourCountry()).size())
        {
            return 0.2;
        }
        
        return 1.0;
    }
}
