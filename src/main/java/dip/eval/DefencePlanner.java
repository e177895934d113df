/*
 * Plans the defence of our country against one chosen opponent by testing every province. Our
 * supply centres within one move of them get protect goals, and a wider set of provinces within
 * two of their moves get defend goals. Defend priority is full when their units are in the
 * province's area and reduced otherwise. The returned list is read-only.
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

public class DefencePlanner extends AgainstPlanner
{
    
    
    /**
     * Constructor.
     */
    public DefencePlanner(Phase phase, Country ourCountry, Country theirCountry)
    {
        super(phase, ourCountry, theirCountry);
    }
    
    
    
    public String desc()
    {
        StringBuffer s = new StringBuffer();
        
        s.append(ourCountry().possessiveName());
        s.append(" defence from ");
        s.append(theirCountry().fullName());
        
        return s.toString();
    }
    
    
    
    /**
     * Determine the best actions we can take.
     */
    public List calculate()
    {
        List goals = new ArrayList();
        Iterator i = map().provinces().iterator();
        
        while (i.hasNext())
        {
            Province prov = (Province) i.next();
            
            if (needsProtection(prov))
            {
                goals.add(new ProtectGoal(ourCountry(), prov));
                // Every province that needs protection also needs defence: a centre we own that
                // they can reach within one move passes needsDefence's own-province check, so it
                // also gets a defend goal.
                assert(needsDefence(prov) == true);
            }
            
            if (needsDefence(prov))
            {
                goals.add(new DefendGoal(ourCountry(), prov, calcUnitRatio(prov)));
            }
        }
        
        return Collections.unmodifiableList(goals);
    }    
    
    
    
    private boolean needsProtection(Province prov)
    {
        assert(prov != null);
        
        if (prov.isSupplyCenter() == false)
        {
            return false;
        }
        
        if (position().getOwner(prov) != ourCountry())
        {
            return false;
        }
        
        if (position().reachableDistances(theirCountry()).get(prov) > 1)
        {
            return false;
        }

        return true;
    }
    
    
    
    /**
     * Provinces more than 2 of their moves away are always skipped, and after that our own
     * provinces always qualify while theirs never do. For the rest, including unowned ones and
     * other countries' provinces, we must be within one move.
     */
    private boolean needsDefence(Province prov)
    {
        assert(prov != null);
        
        int theirdist = position().reachableDistances(theirCountry()).get(prov);
        
        if (theirdist > 2)
        {
            // out of their reach
            return false;
        }
        
        Country owner = position().getOwner(prov);
        if (owner == ourCountry())
        {
            // it's our province, defend it!
            return true;
        }
        
        if (owner == theirCountry())
        {
            // it's their province, no defence
            return false;
        }
        
        // otherwise only provinces next to or holding our units
        int ourdist = position().reachableDistances(ourCountry()).get(prov);
        
        if (ourdist > 1)
        {
            return false;
        }
        
        Unit unit = position().getUnit(prov);
        
         // A province holding our unit is defended only if they are adjacent, and one held by
         // anyone else's unit is never defended.
         if (unit != null)
         {
             if (unit.country() == ourCountry())
             {
                 return theirdist == 1;
             }
             
             return false;
         }
         
         // An empty supply centre near us qualifies at their distance 1 or 2, but any other empty
         // province only at distance 1.
         if (prov.isSupplyCenter())
         {
             return true;
         }
         
         return theirdist == 1;
    }
    
    
    
    /*
     * Full priority if their units are in the area of the specified
     * province, a reduced one otherwise.
     */
    private double calcUnitRatio(Province prov)
    {
        assert(prov != null);
        
        NearbyUnits nearby = position().nearbyUnits(prov);

        // Returns 1.0 when any of their units is counted in the province's area, otherwise 0.3.
        return (nearby.inArea(theirCountry()) > 0
            ? 1.0
            : 0.3
        );
    }    
}
