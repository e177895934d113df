package dip.position;

import dip.map.Location;
import dip.map.Province;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
*  Methods used to determine if one or more retreating (dislodged) units
*  could bounce another unit retreating in the vicinity.
* 
*/
class BounceBuilder
{
	/**
	 * Holds at most one PotentialBounce per Province, matched by reference. build() fills it and
	 * then keeps only provinces that two or more units could retreat into.
	 */
	private final List/*PotentialBounce*/ mBounces = new LinkedList();
	
	//// logging
	private static final Logger sLogger = Logger.getLogger(BounceBuilder.class);
	

	/**
	 * Create all combinations of possible retreat bounces.<br>
	 * <br>
	 * If there is no possibility of any bounce, Collections.EMPTY_LIST is returned.
	 * 
	 * @param aDislodgedUnits a non-empty List of all DislodgedUnit objects; may not be null.
	 * @return a List of all retreat bounces; never null.
	 */
	public List build(List/*DislodgedUnit*/ aDislodgedUnits)
	{
		assert(aDislodgedUnits != null);
		
		// no bounce is possible with fewer than two units
		if(aDislodgedUnits.size() <= 1)
		{
			// This is the shared immutable empty list, so callers must not try to add to it.
			return Collections.EMPTY_LIST;
		}
		
		// iterate through the units
		Iterator u = aDislodgedUnits.iterator();
		while(u.hasNext())
		{
			DislodgedUnit unit = (DislodgedUnit)u.next();
			
			// iterate through that unit's allowed Retreats
			Iterator r = unit.retreats().iterator();
			while(r.hasNext())
			{
				Location loc = (Location)r.next();
				
				// create (if needed) a PotentialBounce for this province and add the unit
				PotentialBounce bounce = createBounce(loc.province());
				bounce.addUnit(unit);
				
			} // r
		} // u
		
		// There is only one bounce per province. We remove all
		// Bounces that don't have at least two Units.
		Iterator i = mBounces.iterator();
		while(i.hasNext())
		{
			PotentialBounce bounce = (PotentialBounce)i.next();
			// Example: A may retreat to X or Y, and B only to Y. X ends with one unit and is
			// removed; Y has two and is kept.
			if( bounce.units().size() >= 2 )
			{
				sLogger.debug(this + " found potential bounce in "
					+ bounce.province().name() + " for " + bounce.units().size()
					+ " units");
			}
			else
			{
				// we remove the bounce
				i.remove();
			}
		} // while
		
		// This is a read-only view of mBounces itself, not a copy.
		return Collections.unmodifiableList(mBounces);
	}
	
	
	/**
	 * Attempts to find an existing bounce with the specified province.
	 * If no such bounce exists, a new PotentialBounce is created and added to mBounces.
	 * 
	 * @param aProvince the province for the bounce; may not be null.
	 * @return a PotentialBounce with the specified province; never null.
	 */
	private PotentialBounce createBounce(Province aProvince)
	{
		assert(aProvince != null);

		// iterate through existing bounces
		Iterator i = mBounces.iterator();
		while(i.hasNext())
		{
			PotentialBounce bounce = (PotentialBounce)i.next();
			// Reference comparison, so every Location of one Province maps to the same bounce.
			if(bounce.province() == aProvince)
			{
				return bounce;
			}
		}
		
		// we add a new bounce
		PotentialBounce bounce = new PotentialBounce(aProvince);
		mBounces.add(bounce);

		return bounce;
	}
	
}
