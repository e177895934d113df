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

/**
 *  Being paranoid, what would you want to do?
 * <p>
 * Note that it may create some goals that a person would never think of
 * like defend a position when the attacker would need support.
 *
 */
public class ParanoidPlanner extends Planner
{
	public ParanoidPlanner(Phase phase, Country ourCountry)
	{
		super(phase, ourCountry);
	}
	
	public String desc()
	{
		return ourCountry().possessiveName() + " paranoid defence";
	}


	// Calculating stuff
	// ----------------------------------------------------------------------------------------
	/** Make the recommendations. */
	public List calculate()
	{
		List goals = new ArrayList();
		
		// make some goals
		for (Iterator iterator = map().provinces().iterator(); iterator.hasNext();)
		{
			Province prov = (Province)iterator.next();
			
			if (needsDefence(prov))
			{
				goals.add(new DefendGoal(ourCountry(), prov, defencePriority(prov)));
			}
				
			if (needsProtection(prov))
			{
				goals.add(new ProtectGoal(ourCountry(), prov, protectionPriority(prov)));
			}

			if (needsRecapture(prov))
			{
				goals.add(new CaptureGoal(ourCountry(), prov, recapturePriority(prov)));
			}
		}
		
		return Collections.unmodifiableList(goals);
	}
	
	// Calculating when appropriate
	// ----------------------------------------------------------------------------------------
	/** Decide if the province needs defence or not. */
	protected boolean needsDefence(Province prov)
	{
		assert prov != null;
		// Checks run in a fixed order, and the first match decides the result.
		NearbyUnits nearby = position().nearbyUnits(prov);
		
		// nothing to defend against
		if (!nearby.anyForeign(ourCountry()))
		{
			return false;
		}
		
		// if its owned by us, its probably worth defending deep inside
		if (position().getOwner(prov) == ourCountry())
		{
			return true;
		}

		// if unit is there, it might be worth defending
		Unit unit = position().getUnit(prov);
		if (unit != null && unit.country() == ourCountry())
		{
			return true;
		}
		
		// can't hold it 1 turn from now, don't bother now
		// (will decide when 1 turn from now)
		int ourdist = position().reachableDistances(ourCountry()).get(prov);
		// Provinces more than one move from our units are left for a later turn.
		if (ourdist > 1)
		{
			return false;
		}
		
		// not forced to defend SC not OUR,
		// this doesn't filter out Supply Centers next to conflicts because the goal may 
		// same ourselves time elsewhere, or weaken the attack (because it is only a goal
		// for that area)
		if (prov.isSupplyCenter())
		{
			return false;
		}
		
		// somebody in this province, this is supposed to be the thing that gets attacked,
		// not the support units
		if (unit != null)
		{
			return false;
		}
		
		return true;
	}

	/** Decide how important it is to defend this province, relative to other things. */
	protected double defencePriority(Province prov)
	{
		assert needsDefence(prov);
		NearbyUnits nearby = position().nearbyUnits(prov);

		// Full priority when foreign units are in the area, 0.3 otherwise.
		return nearby.foreignInArea(ourCountry()) > 0 ? 1.0 : 0.3;
	}
	
	/** Decide if the province needs protection from being invaded. */
	protected boolean needsProtection(Province prov)
	{
		assert prov != null;
		
		// if not SC, don't bother protecting (future)
		if (!prov.isSupplyCenter())
		{
			return false;
		}
		
		// if not our, don't bother protecting (future)
		if (position().getOwner(prov) != ourCountry())
		{
			return false;
		}
		
		// if forgeign in another province, don't bother protecting (as must swarm them, future)
		// if no foriegn next to, don't bother protecting ATM
		NearbyUnits nearby = position().nearbyUnits(prov);
		// A foreign unit already inside the province rules out protection. Protection needs
		// foreign units adjacent and none inside.
		if (nearby.foreignInProv(ourCountry()))
		{
			return false;
		}
		
		if (nearby.foreignNextTo(ourCountry()).size() > 0)
		{
			return true;
		}

		return false;
	}
	

	/** Decide how important it is to prevent invasions of this province. */
	protected double protectionPriority(Province prov)
	{
		assert prov != null;
		assert needsProtection(prov);
		
		return 1.0;
	}

	/** Decide if the province needs a counter attack for it being captured. */
	protected boolean needsRecapture(Province prov)
	{
		assert prov != null;
		
		// if not SC, don't bother protecting (future)
		if (!prov.isSupplyCenter())
		{
			return false;
		}
		
		// if not our, don't bother protecting (future)
		if (position().getOwner(prov) != ourCountry())
		{
			return false;
		}

		// unit there?
		Unit unit = position().getUnit(prov);
		// Recapture applies only to our own supply centre occupied by a foreign unit.
		if (unit == null)
		{
			return false;
		}

		// if owned by us, don't bother attacking
		if (unit.country() == ourCountry())
		{
			return false;
		}
		
		return true;
	}
	

	/** Decide how important it is to retake this once held.. */
	protected double recapturePriority(Province prov)
	{
		assert prov != null;
		assert needsRecapture(prov);
		
		return 1.0;
	}
	
}
