/*
 * Produces a flat list of goals for our country with no particular opponent in mind, by testing
 * every province on the map for attack, capture and protect goals. The three tests are
 * independent, so one province can yield several goals. Attack choice rests on a per-province
 * interest score built from foreign or unowned supply centres, their neighbours and, in spring
 * only, foreign units. That score is built on the first attack test and kept in mInterest for
 * every later test on the same planner. The returned list is read-only.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.map.Unit;
import dip.phase.Phase;
import dip.position.ProvStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *  Simple "angry dog" AI. This finds and attacks the nearest likely
 *  foreign SC and unit.
 */
public class AngryPlanner extends Planner
{
    
    /** Cached attack interest, indexed by province */
    private int[] mInterest = null;
    
    
    
    /**
     * Constructor.
     */
    public AngryPlanner(Phase phase, Country ourCountry)
    {
        super(phase, ourCountry);
    }
    
    
    
    public String desc()
    {
        return (ourCountry().possessiveName() + " angry attacks");        
    }
    
    
    
    /**
     * A province can yield more than one goal, for example both an attack and a capture goal for a
     * foreign supply centre one move away.
     */
    public List calculate()
    {
        List goals = new ArrayList();
        Iterator i = map().provinces().iterator();

        while (i.hasNext())
        {
            Province prov = (Province) i.next();
            
            if (shouldAttack(prov) == true)
            {
                goals.add(new AttackGoal(ourCountry(), prov));
            }
            
            if (shouldCapture(prov) == true)
            {
                goals.add(new CaptureGoal(ourCountry(), prov));
            }            
            
            if (shouldProtect(prov) == true)
            {
                goals.add(new ProtectGoal(ourCountry(), prov));
            }
        }

        return Collections.unmodifiableList(goals);
    }
    
    
    
    /**
     * An attack needs a province within 3 moves whose interest is at least 2 and strictly greater
     * than its distance. Interest 3 at distance 2 passes, but interest 2 at distance 2 fails.
     */
    protected boolean shouldAttack(Province prov)
    {
        assert(prov != null);

        int dist = position().reachableDistances(ourCountry()).get(prov);
        
        if (dist > 3)
        {
            // too far away
            return false;
        }
        
        int interest = attackInterest(prov);
        
        if (interest < 2)
        {
            // not enough interest
            return false;
        }
        
        if (interest <= dist)
        {
            // not interesting enough for the distance
            return false;
        }
        
        ProvStatus status = position().provStatus(prov, ourCountry());
        
        // Our own occupied supply centres are left out even when they score high, though our empty
        // ones can still be chosen.
        if (status == ProvStatus.OUR_FULL_SC)
        {
            // don't attack our SCs
            return false;
        }
        
        return true;
    }
    
    
    
    /**
     * Only provinces at distance 0 or 1 qualify, and only those whose status says a supply centre
     * can change hands or be taken first, whether held by a foreign country or unowned.
     */
    protected boolean shouldCapture(Province prov)
    {
        assert(prov != null);
        
        if (position().reachableDistances(ourCountry()).get(prov) > 1)
        {
            // too far of a distance to move in one turn
            return false;
        }
        
        ProvStatus status = position().provStatus(prov, ourCountry());
        
        return (status == ProvStatus.OUR_CAPTURE
        ||      status == ProvStatus.OUR_COLONIZE
        ||      status == ProvStatus.COLONIZE
        ||      status == ProvStatus.FOREIGN_FULL_SC
        ||      status == ProvStatus.FOREIGN_EMPTY_SC
        ||      status == ProvStatus.FOREIGN_CONFLICT
        ||      status == ProvStatus.FOREIGN_CAPTURE
        ||      status == ProvStatus.FOREIGN_COLONIZE);
    }
    
    
    
    /**
     * Protection is asked only for our own supply centres, full or empty, and only when at least
     * one foreign unit is in the surrounding area.
     */
    protected boolean shouldProtect(Province prov)
    {
        assert(prov != null);
        
        if (position().nearbyUnits(prov).foreignInArea(ourCountry()) == 0)
        {
            // not a threat
            return false;
        }
        
        ProvStatus status = position().provStatus(prov, ourCountry());
        
        return (status == ProvStatus.OUR_FULL_SC
        ||      status == ProvStatus.OUR_EMPTY_SC);
    }
    
    
    
    /**
     * Calculate the interest (number of neighboring units and SCs)
     * the specified Province has.
     */
    protected int attackInterest(Province prov)
    {
        // The whole table is built on the first call and reused afterwards, so it reflects the
        // position as it was then.
        assert(prov != null);
        
        if (mInterest == null)
        {
            mInterest = calcProvinceInterest();
        }
        
        return mInterest[prov.index()];
    }    
    
    
    
    /**
     * Each supply centre we do not own adds 1 to itself, adds 1 more if we can reach it within one
     * move, and adds 1 to every connected province. Unowned centres count too, because their owner
     * is not our country. A foreign centre next to our units, with two neighbours, ends up with 2
     * itself and 1 on each neighbour.
     */
    private int[] calcProvinceInterest()
    {
        int[] interest = new int[map().provinces().size()];
        Iterator i;
        
        i = map().supplyCenters().iterator();
        
        while (i.hasNext())
        {
            Province prov = (Province) i.next();
            
            if (position().getOwner(prov) == ourCountry())
            {
                continue;
            }
            
            interest[prov.index()]++;
            
            if (position().reachableDistances(ourCountry()).get(prov) <= 1)
            {
                interest[prov.index()]++;
            }
            
            Iterator j = prov.connections().iterator();
            
            while (j.hasNext())
            {
                Province other = (Province) j.next();
                interest[other.index()]++;
            }
        }
        
        // Foreign units count only in spring, adding 1 to the province each one occupies.
        if (phase().type() == Phase.SPRING)
        {
            i = position().units().iterator();
            
            while (i.hasNext())
            {
                Unit unit = (Unit) i.next();
                
                if (unit.country() == ourCountry())
                {
                    continue;
                }
                
                interest[unit.province().index()]++;
            }
        }
        
        return interest;
    }
    
}
