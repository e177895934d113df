/*
 * Plans an offensive against one chosen country. Each of their supply centres within reach of our
 * units yields capture and protect goals, and adds points to a per-province interest table.
 * Provinces whose interest is high enough for their distance then become attack goals, with a
 * priority that grows with the surplus. The returned list is read-only.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.phase.Phase;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AttackPlanner extends AgainstPlanner
{
    
    /**
     * Constructor.
     */
    public AttackPlanner(Phase phase, Country ourCountry, Country theirCountry)
    {
        super(phase, ourCountry, theirCountry);
    }
    
    
    
    public List calculate()
    {
        List goals = new ArrayList();
        int[] interesting = new int[map().provinces().size()];
        Iterator i;
        
        Arrays.fill(interesting, 0);
        
        i = position().centers(theirCountry()).iterator();
        
        while (i.hasNext())
        {
            Province sc = (Province) i.next();
            int scdist = position().reachableDistances(ourCountry()).get(sc);
            
            // A centre at distance 0 or 1 can be taken this turn, so it gets a capture goal.
            if (scdist <= 1)
            {
                goals.add(new CaptureGoal(ourCountry(), sc, 1.0));
            }
            
            // Distance 0 means one of our units already stands on their centre, so it also gets a
            // protect goal to keep it there.
            if (scdist == 0)
            {
                goals.add(new ProtectGoal(ourCountry(), sc, 1.0));
            }
            
            // Centres farther than 3 moves add nothing. A nearer centre adds 1 to itself, adds 1
            // to each neighbour, and adds 1 more to any neighbour within one move of us, which
            // favours the approach routes.
            if (scdist <= 3)
            {
                interesting[sc.index()]++;
            }
            
            if (scdist <= 3)
            {
                Iterator j = sc.connections().iterator();
                while (j.hasNext())
                {
                    Province prov = (Province) j.next();
                    
                    int provdist = position().reachableDistances(ourCountry()).get(prov);
                    
                    interesting[prov.index()]++;
                    
                    if (provdist <= 1)
                    {
                        interesting[prov.index()]++;
                    }
                }
            }
        }
        
        // Their units count only in spring, and only when within 2 moves of us.
        if (phase().type() == Phase.SPRING)
        {
            i = position().units(theirCountry()).iterator();
            while (i.hasNext())
            {
                StdUnit unit = (StdUnit) i.next();
                if (position().reachableDistances(ourCountry()).get(unit.province()) <= 2)
                {
                    interesting[unit.province().index()]++;
                }
            }
        }
        
        // This pass relies on map provinces being listed in index order, so that slot i2 of the
        // table belongs to province i2.
        for (int i2 = 0; i2 < interesting.length; i2++)
        {
            Province prov = (Province) map().provinces().get(i2);
            assert(prov.index() == i2);
            
            int provdist = position().reachableDistances(ourCountry()).get(prov);
            
            // Provinces we already occupy get no attack goal.
            if (provdist == 0)
            {
                continue;
            }
            
            // Unlike AngryPlanner, interest equal to the distance passes here. Interest 2 at
            // distance 2 qualifies, but interest 2 at distance 3 does not.
            if (interesting[i2] < 2 || interesting[i2] < provdist)
            {
                continue;
            }
            
            // Priority is half the surplus of interest over distance, never below 1.0. Interest 5
            // at distance 2 gives 1.5, while interest 3 at distance 2 gives 0.5, which is raised
            // to 1.0.
            double priority = Math.max(1.0, 0.5 * (interesting[i2] - provdist));
            goals.add(new AttackGoal(ourCountry(), prov, priority));
        }
        
        return Collections.unmodifiableList(goals);
    }
    
    
    
    public String desc()
    {
        StringBuffer s = new StringBuffer();
        
        s.append(ourCountry().possessiveName());
        s.append(" attack on ");
        s.append(theirCountry().fullName());
        
        return s.toString();
    }
    
}
