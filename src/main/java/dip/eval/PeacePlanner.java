package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.map.Unit;
import dip.phase.Phase;
import dip.position.NearbyUnits;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *  Stay away from, or around, another nation.
 * <p>
 * Note that it may create some goals that a person would never think of like defend a
 * position when the attacker would need support.
 *
 */
public class PeacePlanner extends AgainstPlanner
{
	/**
	 * Make a peace planner.
	 *@param ourCountry     Country being performed for
	 *@param theirCountry   The country being protected against
	 */
	public PeacePlanner(Phase phase, Country ourCountry, Country theirCountry)
	{
		super(phase, ourCountry, theirCountry);
	}



	public String desc()
	{
		StringBuffer s = new StringBuffer();
		s.append(ourCountry().possessiveName());
		s.append(" peace with ");
		s.append(theirCountry().fullName());
		return s.toString();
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
			
			if (shouldAvoid(prov))
			{
				goals.add(new AvoidGoal(ourCountry(), prov, 1.0));
			}

		}
		
		return Collections.unmodifiableList(goals);
	}
	
	// Calculating when appropriate
	// ----------------------------------------------------------------------------------------
	/** Decide if the province should be avoided or not. */
	private boolean shouldAvoid(Province aProvince)
	{
		assert aProvince != null;

		// probably only *next* to us
		int ourdist = position().reachableDistances(ourCountry()).get(aProvince);
		// Only provinces within two moves of our units are considered.
		if (ourdist > 2)
		{
			return false;
		}

		// if it is our, don't bother
		Country owner = position().getOwner(aProvince);
		if (owner == ourCountry())
		{
			return false;
		}
		
		// definately not good if they own it
		if (owner == theirCountry())
		{
			return true;
		}

		// if the unit there is ours, don't bother avoiding
		// if it is theirs, yes, avoid it
		Unit unit = position().getUnit(aProvince);
		if (unit != null)
		{
			if (unit.country() == ourCountry())
			{
				return false;
			}
			// A unit of a third country falls through to the supply-centre and occupied checks
			// below.
			if (unit.country() == theirCountry())
			{
				return true;
			}
		}

		// not forced to avoid SC not OUR
		if (aProvince.isSupplyCenter())
		{
			return false;
		}
		
		// somebody in this province, this is supposed to be the thing that gets attacked,
		// not the support units
		if (unit != null)
		{
			return false;
		}

		// no neighbours, we don't care
		NearbyUnits nearby = position().nearbyUnits(aProvince);
		// Empty provinces need both our units and theirs adjacent.
		if (nearby.nextTo(ourCountry()).isEmpty())
		{
			return false;
		}

		// they aren't around, we don't care
		if (nearby.nextTo(theirCountry()).isEmpty())
		{
			return false;
		}

		// if other countries are around, we don't care
		// e.g. France-Russia with England around isn't needing avoiding
		for (Iterator iterator = nearby.foreignNextTo(ourCountry()).iterator(); iterator.hasNext();)
		{
			StdUnit neighbour = (StdUnit)iterator.next();
			if (neighbour.country() == theirCountry())
			{
				continue;
			}
			else
			{
				return false;
			}
		}		

		return true;
	}
}
