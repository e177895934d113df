package dip.position;

import dip.map.Country;
import dip.map.Location;
import dip.map.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a potential bounce.
 * 
*/
public class PotentialBounce
{	
	private final Province mProvince; 
	private final List mUnits;
	/**
	 * Set from the first unit's retreat into this province. It becomes null for good once another
	 * retreat into it differs.
	 */
	private Location mUniqueLocation = null;
	

	/** 
	* Creates a new empty PotentialBounce in the given Province.
	*/
	public PotentialBounce(Province aProvince)
	{
		assert(aProvince != null);
		mUnits = new ArrayList();
		mProvince = aProvince;
	}
	
	
	/**
	* Gets the Province associated with this Bounce.
	*/
	public Province province()
	{
		assert(mProvince != null);
		return mProvince;
	}

	/**
	* Gets the unique Location associated with this Bounce.
	*
	* <p>Units with multiple possible coasts in this 
	* Province invalidate the use of this method.
	*
	* @return the <b>unique</b> Location where the bounce is to occur, or null
	* if more than one exists.
	*/
	public Location uniqueLocation()
	{
		return mUniqueLocation;
	}
	
	/**
	* Gets a String representation of the Bounce.
	*/
	public String toString()
	{
		return "bounce in " + province().name();
	}
	
	
	/**
	* Returns a List of all units.
	*
	* <p>The returned List, and its contents, is guaranteed to be immutable.
	*/
	public List units() 
	{
		return Collections.unmodifiableList(mUnits);
	}
	
	/**
	* Returns the number of units in this bounce.
	*/
	public int unitCount()
	{
		return mUnits.size();
	}
	
	/**
	* Returns true if the unit is involved in the bounce.
	*/
	public boolean isInvolved(DislodgedUnit aUnit)
	{
		assert(aUnit != null);
		return mUnits.contains( aUnit ); // uses .equals() method of unit
	}
		
	/** 
	* Gets the number of units belonging to the given country that are involved in the bounce 
	*/
	public int unitCount(Country aCountry)
	{
		assert(aCountry != null);

		int count = 0;
		
		for(Iterator i = mUnits.iterator(); i.hasNext(); )
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();
			if(unit.country() == aCountry)
			{
				count++;
			}
		}
		return count;
	}
	
	/** 
	* Adds a unit to this bounce.
	*/
	public void addUnit(DislodgedUnit aUnit)
	{
		assert(aUnit != null);
		
		// Read before the add, so only the very first call can set the unique location.
		boolean firstunit = mUnits.isEmpty();
		
		// add
		if( !mUnits.contains(aUnit) )
		{
			mUnits.add(aUnit);
		}
		
		boolean foundprov = false;
		for(Iterator i = aUnit.retreats().iterator(); i.hasNext(); )
		{
			Location loc = (Location)i.next();
			
			if(loc.province() == this.province())
			{
				foundprov = true;
				
				// If the first unit has no retreat into this province, the location stays null for
				// every later unit too.
				if(firstunit) 
				{
					assert(mUniqueLocation==null);
					mUniqueLocation = loc;
					firstunit = false;
				}
				
				// Example: one unit retreating to one coast and another to a different coast
				// leaves null.
				if(mUniqueLocation != loc)
				{
					// not equal
					mUniqueLocation = null;
				}
			}
		}
	}
	
	/**
	* Returns true if a unit belonging to the given country is involved in the bounce.
	*/
	public boolean isInvolved(Country aCountry)
	{
		assert(aCountry != null);
		
		for(Iterator i = mUnits.iterator(); i.hasNext(); )
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();
			if(unit.country() == aCountry)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	* Returns true if each unit involved in the bounce belongs to the same country.
	*/
	public boolean isSingleCountry()
	{
		Country found = null;
		
		for(Iterator i = mUnits.iterator(); i.hasNext(); )
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();

			// A bounce with no units counts as single-country.
			if(found == null)
			{
				found = unit.country();
			}
			else if(found != unit.country())
			{
				return false;
			}
		}
		return true;		
	}
};
