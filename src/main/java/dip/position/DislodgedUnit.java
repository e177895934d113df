package dip.position;

import dip.daide.Message;
import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a Dislodged Unit and its allowable Retreats;
 * wraps StdUnit.
 * 
 */
public class DislodgedUnit implements Unit, Comparable
{
	/**
	 * Every Location in mRetreats was checked at construction to be connected to the unit's
	 * Location.
	 */
	private final StdUnit mUnit;
	private final List/*Location*/ mRetreats;

	
	/**
	 * Creates a Dislodged (Retreating) Unit from a StdUnit and a List of
	 * Retreats.
	 * <br>
	 * If aRetreats is an empty List, then this DislodgedUnit can represent
	 * a unit that must be disbanded.<br>
	 * <br>
	 * Each Retreats is checked to make sure it is connected to the location
	 * of our aUnit.
	 * 
	 * @param aUnit the unit dislodged; may not be null.
	 * @param aRetreats a List of Location objects it can be retreated to;
	 * may be empty, but not null; Location elements may not be null.
	 * @throws UnitException if one or more Retreat Locations are not connected.
	 */
	public DislodgedUnit(StdUnit aUnit, List/*Location*/ aRetreats)
		throws UnitException
	{
		assert(aUnit != null);
		assert(aRetreats != null);

		// sanity check retreats are connected
		Iterator i = aRetreats.iterator();
		while(i.hasNext())
		{
			Location loc = (Location) i.next();
			// The first unconnected Location aborts construction, and nothing is assigned.
			if( ! aUnit.location().isConnected(loc) )
			{
				throw new UnitException(aUnit + " can not retreat to " + loc);
			}
		}

		// ok, assign and copy
		mUnit       = aUnit;
		// The caller's list is copied, so later edits to it have no effect here. Order and
		// duplicates are kept.
		mRetreats   = Collections.unmodifiableList( new ArrayList(aRetreats) );
	} // DislodgedUnit

	
	/**
	 * Gets the unit that was dislodged
	 * 
	 * @return a StdUnit; never null.
	 */
	public StdUnit unit()
	{
		assert(mUnit != null);
		return mUnit;
	}
	
	
	/////////////////////////////////////////////////////
	//// required unit methods; delegated to mUnit /////

	/** The country owning the Unit
		@return the owning Country; never null.
	*/
	public Country country()
	{
		return unit().country();
	}


	/** The unit's Type
		@return the unit's Type; never null.
	*/
	public Unit.Type type()
	{
		return unit().type();
	}


	/** The location of the Unit
		@return the Location of the Unit; never null.
	*/
	public Location location()
	{
		return unit().location();
	}


	/** The province the unit resides in
		@return the Province of the Unit; never null.
	*/
	public Province province()
	{
		return unit().province();
	}


	/** Gets the Daide tokens associated with this Unit.
		
		@return a Daide Message representation of the Unit.
	*/
	public Message getDaideTokens()
	{
		return unit().getDaideTokens();
	}


	///////////////////////////////////////////////////

	/**
	 * Gets the Retreats that the Unit can move to.
	 * 
	 * @return a List of Locations; never null.
	 */
	public List/*<Location>*/ retreats()
	{
		return mRetreats;
	}


	/**
	 * Does this Unit have no retreats and therefore must disband?
	 * 
	 * @return true if the unit must disband, false if it can retreat.
	 */
	public boolean mustDisband()
	{
		// An empty retreat list is what marks a unit that must be disbanded.
		return mRetreats.isEmpty();
	}
	
	
	/**
	 * Checks if an Location is a Retreat for this Unit.
	 * 
	 * @param aLocation a Location; may not be null.
	 * @return true if aLocation is a Retreat, false otherwise.
	 */
	public boolean isRetreat(Location aLocation)
	{
		assert(aLocation != null);

		// Matches one exact Location. A different coast of the same province does not match; use
		// isRetreat(Province) for that.
		return mRetreats.contains(aLocation);
	}
	
	
	/**
	 * Checks if a Province is a Retreat for this Unit.
	 * 
	 * @param aProvince a Province; may not be null.
	 * @return true if aProvince is a Retreat, false otherwise.
	 */
	public boolean isRetreat(Province aProvince)
	{
		assert(aProvince != null);

		// check each Location
		Iterator i = mRetreats.iterator();
		while(i.hasNext())
		{
			Location loc = (Location)i.next();
			
			// Reference comparison on Province, so any Location within the province counts.
			if(loc.province() == aProvince)
			{
				return true;
			}
		}
		
		return false;
	}
	
	
//////////////////////////////////////////////////
//// override of Object		
	
	/**
	 *  Determines if an object is equal to this one.
	 */
	public boolean equals(Object aOther)
	{
		if(aOther == null) return false;
		if( this.getClass() != aOther.getClass()) return false;
		
		DislodgedUnit other = (DislodgedUnit)aOther;

		// List.equals depends on order, so the same retreats listed in a different order are not
		// equal.
		return this.unit().equals(other.unit()) &&
			this.mRetreats.equals(other.mRetreats);
	}


	/**
	 *  Hashcode support
	 */
	public int hashCode()
	{
		// Built from the same two parts as equals(), so equal objects hash alike.
		return unit().hashCode() ^ mRetreats.hashCode();
	}


//////////// INTERFACE: Comparable ////////////	
	
	/**
	 * Comparable implementation for List sorting.
	 * <br>
	 * The following sort order is used:<br>
	 * Country, then Location.<br>
	 *
	 * @param aOther another Unit to compare.
	 * @return a negative integer, zero, or a positive
	 * integer as this object is less than, equal to, or greater than the specified object.
	 */
	public int compareTo(Object aOther)
	{
		// Throws ClassCastException if aOther is not a Unit.
		Unit other = (Unit)aOther;
		
		int diff = this.country().compareTo( other.country() );
		if(diff == 0) diff = this.location().compareTo( other.location() );

		// if one is a dislodged unit and the other is not..
		if(diff == 0 && other instanceof StdUnit)
		{
			// When country and location tie, a dislodged unit sorts after the StdUnit in the same
			// place. Two dislodged units in the same place compare as 0.
			diff = 1;
		}
		
		return diff;
	}
	

//////////// Object Methods ////////////	

	/**
	 * Gets a short description of the unit.
	 * 
	 * @return a String representation of the unit; never null, never zero-length.
	 */
	public String shortDesc()
	{
		StringBuffer s = new StringBuffer();

		unit().appendShortDesc(s, null);

		return s.toString();
	}

	
	/**
	 * Gets a long description of the unit.
	 * 
	 * @return a String representation of the unit; never null, never zero-length.
	 */
	public String longDesc()
	{
		StringBuffer s = new StringBuffer();

		unit().appendLongDesc(s, null);

		return s.toString();
	}


	/**
	 * Gets a description of this dislodged unit.
	 */
	public String toString()
	{
		return "dislodged " + shortDesc();
	}
	
} // class DislodgedUnit
