package dip.position;

import dip.map.Country;
import dip.map.Location;
import dip.map.LocationDistances;
import dip.map.Map;
import dip.map.Province;
import dip.map.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents a "position", or a particular configuration of
 * units and ownerships on the Map.
 * 
*/
public class Position
{
	private final String mName;
	private final Map mMap; 
	/**
	 * Stays null until setOwner or setCenters runs; every center query treats null as no centers
	 * owned.
	 */
	private OwnedCenters mOwnedCenters = null; // all owned SCs
	
	// Units
	private final List mAllUnits = new ArrayList(); // list of all units
	/**
	 * A country's slot is created on its first added unit; a null slot means no units.
	 */
	private final List[] mCountryUnits; // country's units, indexed by country.index()
	/**
	 * Holds at most one standard unit per province, whatever its coast. Dislodged units live only
	 * in mDislodgedUnits.
	 */
	private final StdUnit[] mUnitLookup; // units, indexed by province.index()
	
	private List mDislodgedUnits = null;
	/**
	 * Once true, addUnit, setOwner and setCenters throw. The lazily built data below is cached on
	 * the rule that nothing changes after this.
	 */
	private boolean mIsComplete = false;
	
	
	// derived data
	private List mAliveCountries = null; 
	private List[] mCurrentLocations = null; // this country's current locations
	private LocationDistances[] mReachableDistances = null;
	private NearbyUnits[] mNearbyUnits = null;	// nearby units, indexed by province.index()
	private List mBounces = null; // possible bounces from dislodged units
	private List[] mBuildableCenters = null; // buildable centers, indexed by country.index()
	
	
	// logger
	private static final Logger sLogger = Logger.getLogger(Position.class);
	
	/** 
	* Creates a new empty Position.
	*/
	public Position(String aName, Map aMap)
	{
		assert(aName != null);
		assert(aName.length()>0);
		mName = aName;
		
		assert(aMap != null);
		assert(aMap.isComplete());
		mMap = aMap;
		
		// Array sizes are fixed from the map here, so country and province indexes must stay below
		// these counts.
		mCountryUnits = new ArrayList[ map().countries().size() ];
		mUnitLookup = new StdUnit[ map().provinces().size() ];
	}
	
	/**
	* Returns the name of this Position.
	*/
	public String name()
	{
		assert(mName != null);
		assert(mName.length()>0);
		return mName;
	}
	
	/**
	* Returns a string representation of this Position.
	*/
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		s.append("position \"");
		s.append(name());
		s.append("\"");
		return s.toString();
	}
	
	/**
	* Gets the Map associated with this Position.
	*/
	public Map map() 
	{
		assert(mMap != null);
		return mMap; 
	}
	
	/**
	* Gets the total count of all owned supply centers.
	*/
	public int centerCount()
	{
		if(mOwnedCenters == null)
		{
			return 0;
		}
		return mOwnedCenters.centerCount();
	}
	
	/**
	* Returns the Provinces of the given Country that are supply 
	* centers.
	*
	* <p>The returned List, and its contents, is guaranteed to be immutable.
	*/
	public List centers(Country aCountry)
	{	
		if(mOwnedCenters == null)
		{
			return Collections.EMPTY_LIST;
		}
		return mOwnedCenters.centers(aCountry);
	}
	
	/**
	* Returns the number of supply centers owned by the given Country.
	*/
	public int centerCount(Country aCountry)
	{
		if(mOwnedCenters == null)
		{
			return 0;
		}
		return mOwnedCenters.centerCount(aCountry);
	}
	
	/**
	* Returns the owner of the given Supply center Province, or
	* null if it is not owned.
	*/
	public Country getOwner(Province aProvince)
	{
		if(mOwnedCenters == null)
		{
			return null;
		}
		return mOwnedCenters.getOwner(aProvince);
	}
	
	/**
	* Indicates ownership of the given Province to the given Country.
	*/
	public void setOwner(Province aProvince, Country aCountry) throws OwnershipException
	{
		assert(aProvince != null);
		assert(aCountry != null);
		
		if(isComplete())
		{
			throw new OwnershipException(this + " has been marked complete");
		}
		
		if(mOwnedCenters == null)
		{
			mOwnedCenters = new OwnedCenters(this.name(), this.map());
		}
		
		mOwnedCenters.setOwner(aProvince, aCountry);
		
	}
	
	/**
	* Sets this Position's OwnedCenters object directly.
	*/
	public void setCenters(OwnedCenters aCenters) throws OwnershipException
	{
		if(isComplete())
		{
			throw new OwnershipException(this + " is already marked complete");
		}
		if(mOwnedCenters != null)
		{
			throw new OwnershipException(this + " already has owned centers");
		}
		
		assert(aCenters!=null);
		// Marks the given object complete too. That object may then be shared with other
		// positions, as copyCenters and copyCentersWithCapture do.
		aCenters.markComplete();
		mOwnedCenters = aCenters;
	}
	
	/**
	* Copies ownership from another position.
	*/
	public void copyCenters(Position other) throws OwnershipException
	{
		assert(other != null);
		assert(other != this);
		assert(other.isComplete());
		
		sLogger.debug(this + " copying ownership from " + other.mOwnedCenters);

		// Shares other's OwnedCenters object rather than copying it, so the identity check in
		// areCentersIdentical succeeds at once. Throws if this position already has centers or is
		// complete.
		setCenters(other.mOwnedCenters);
		assert(this.areCentersIdentical(other));
	}
	
	/**
	* Tests to see if the centers are the same as another Position.
	*/
	public boolean areCentersIdentical(Position other)
	{
		assert(other != null);
		assert(other != this);
		
		// The same object means the same owners. Otherwise owners are compared center by center by
		// reference.
		if(mOwnedCenters == other.mOwnedCenters)
		{
			return true;
		}
		
		for(Iterator i = this.map().supplyCenters().iterator(); i.hasNext(); )
		{
			Province prov = (Province)i.next();
			if(this.getOwner( prov ) == other.getOwner( prov ))
			{
				continue;
			}
			return false;
		}
		return true;
	}
	
	/**
	* Returns all units.
	*
	* <p>The returned List is immutable and guaranteed to contain only StdUnit items.
	* The List is immutable for performance reasons.
	*/
	public List units() 
	{
		// A read-only view that shows units added later, until the position is complete.
		return Collections.unmodifiableList(mAllUnits);
	}
	
	/**
	* Gets the total count of all units.
	*
	* <p>Similar to units().size(), but quicker since no new objects
	* need to be passed around.
	*/
	public int unitCount()
	{
		return mAllUnits.size();
	}
	
	
	/**
	* Returns all units belonging to the given country. Dislodged units are <b>not</b> returned.
	*
	* <p>The returned List is immutable and guaranteed to contain only StdUnit items.
	* The List is immutable for performance reasons.
	*/
	public List units(Country aCountry) 
	{
		assert(aCountry != null);
		List list = mCountryUnits[ aCountry.index() ];
		if(list == null)
		{
			return Collections.EMPTY_LIST;
		}
		return Collections.unmodifiableList( list );
	}
	
	/**
	* Gets the total count of all units belonging to the given Country.
	*
	* <p>See units(aCountry).size()
	*/
	public int unitCount(Country aCountry)
	{
		assert(aCountry != null);
		List list = mCountryUnits[ aCountry.index() ];
		return (list == null) ? 0 : list.size();		
	}
	
	/**
	* Returns the auxillary unit in the <b>province</b> regardless of coast. 
	* Dislodged units are <b>not</b> returned.
	*
	* <p>The returned object is guaranteed to belong the sub-class StdUnit. Furthermore, 
	* StdUnit.location().province() == aProvince.
	*/
	public StdUnit getUnit(Province aProvince)
	{
		assert(aProvince != null);
		return mUnitLookup[ aProvince.index() ];
	}
	
	/**
	* Returns the auxillary unit in the <b>location</b>. Dislodged units are <b>not</b> returned.
	*
	* <p>The returned object is guaranteed to belong the sub-class StdUnit. 
	*/
	public StdUnit getUnit(Location aLocation)
	{
		assert(aLocation != null);
		StdUnit unit = getUnit( aLocation.province() );
		if(unit!=null)
		{
			// Reference comparison, so a unit on another coast of the same province gives null.
			if(unit.location() == aLocation)
			{
				return unit;
			}
		}
		return null;
	}
	
	
	/**
	* Adds a unit to this Position.
	*/
	public void addUnit(StdUnit aUnit) throws UnitException
	{
		if(isComplete())
		{
			throw new UnitException(this + " has been marked complete");
		}
		assert(aUnit != null);
		
		// Checked before any list changes, so a rejected unit leaves the position unchanged. A
		// province takes one standard unit regardless of coast.
		if(getUnit(aUnit.province()) != null)
		{
			throw new UnitException(this + " already has a unit present: " + aUnit);
		}
		
		mAllUnits.add(aUnit);
		if(mCountryUnits[ aUnit.country().index() ]==null)
		{
			mCountryUnits[ aUnit.country().index() ] = new ArrayList<StdUnit>();
		}
		mCountryUnits[ aUnit.country().index() ].add( aUnit );
		
		mUnitLookup[ aUnit.province().index() ] = aUnit;
	}
	
	/**
	* Gets all dislodged units.
	*
	* <p>The returned List is immutable and guaranteed to contain only DislodgedUnit items.
	* The List is immutable for performance reasons.
	*/
	public List dislodgedUnits()
	{
		if(mDislodgedUnits == null)
		{
			return Collections.EMPTY_LIST;
		}
		return Collections.unmodifiableList( mDislodgedUnits );
	}

	/** 
	* Gets the total count of all dislodged units.
	*/
	public int dislodgedUnitCount()
	{
		if(mDislodgedUnits==null)
		{
			return 0;
		}
		return mDislodgedUnits.size();
	}
	
	/**
	* Gets all dislodged units of the given Country.
	*
	* <p>The returned List is immutable and guaranteed to contain only DislodgedUnit items.
	* The List is immutable for performance reasons.
	*/
	public List dislodgedUnits(Country aCountry)
	{
		assert(aCountry != null);
		if(mDislodgedUnits==null)
		{
			return Collections.EMPTY_LIST;
		}
		List list = new ArrayList();
		for(Iterator i = mDislodgedUnits.iterator(); i.hasNext(); )
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();
			if(unit.country() == aCountry)
			{
				list.add(unit);
			}
		}
		return Collections.unmodifiableList( list );
	}

	/** 
	* Gets the total count of all dislodged units of the given country.
	*/
	public int dislodgedUnitCount(Country aCountry)
	{
		assert(aCountry != null);
		if(mDislodgedUnits==null)
		{
			return 0;
		}
		int count = 0;
		for(Iterator i = mDislodgedUnits.iterator(); i.hasNext(); )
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
	* Gets the Dislodged Unit in a Province. Returns null if none are present.
	*/
	public DislodgedUnit getDislodgedUnit(Province aProvince)
	{
		assert(aProvince != null);
		if(mDislodgedUnits==null)
		{
			return null;
		}
		
		for(Iterator i = mDislodgedUnits.iterator(); i.hasNext(); )
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();
			if(unit.province() == aProvince)
			{
				return unit;
			}
		}
		return null;
	}
	
	/** 
	* Gets the Dislodged Unit in a Location. Returns null if none are present.
	*/
	public DislodgedUnit getDislodgedUnit(Location aLocation)
	{
		assert(aLocation != null);
		if(mDislodgedUnits==null)
		{
			return null;
		}

		for(Iterator i = mDislodgedUnits.iterator(); i.hasNext(); )
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();
			if(unit.location() == aLocation)
			{
				return unit;
			}
		}
		return null;
	}
	
	/** 
	* Adds a dislodged unit to this position.
	*/
	public void addUnit(DislodgedUnit aUnit) throws UnitException
	{
		if(isComplete())
		{
			throw new UnitException(this + " has been marked complete");
		}
		assert(aUnit != null);
		
		// One dislodged unit per province. A standard unit in the same province is allowed here
		// and required by markComplete.
		if(getDislodgedUnit(aUnit.province()) != null)
		{
			throw new UnitException(this + " already has a dislodged unit present: " + aUnit);
		}	
		if(mDislodgedUnits==null)
		{
			mDislodgedUnits = new ArrayList();
		}
		mDislodgedUnits.add(aUnit);
	}


	/**
	* Returns the build/remove factor.
	* Returns a number less than zero if the country has too many units,
	* a number greater than zero if the country can build more units,
	* or zero if the supply center and unit counts are the same, but
	* there are dislodged units present -- check dislodgedUnits(Country) in this case.
	*/
	public int adjustCount(Country aCountry)
	{
		assert(aCountry != null);
		// Dislodged units count against centers. Example: 5 centers, 4 units and 1 dislodged give
		// 0; 3 centers, 4 units and none dislodged give -1.
		return centerCount(aCountry) 
					- unitCount(aCountry)
					- dislodgedUnitCount(aCountry)
					;
	}


	


	

	/**
	* Copies the centers from another position, performing a capture off units in the process
	* if necessary. 
	*
	* @return true if a capture was performed
	*/
	public boolean copyCentersWithCapture(Position other) throws OwnershipException
	{	
		assert(!this.isComplete());
		
		// it may be possible to use
		//  centers(Country)
		// however we'd have to create copies of the lists
		// the technique below reduces the number of temporary objects
		
		assert(this.centerCount()==0);
		assert(other != null);
		assert(other != this);
		assert(other.isComplete());
		assert(other.centerCount() > 0);
		
		// Filled fresh from other's units, and discarded if no capture happens.
		OwnedCenters centers = new OwnedCenters(this.name(), this.map());
		boolean different = false;
		
		for(Iterator i = map().supplyCenters().iterator(); i.hasNext(); )
		{
			Province prov = (Province)i.next();
			
			Country curowner = other.getOwner( prov );
			// Only standard units capture; dislodged units in other are not looked at.
			StdUnit curunit = other.getUnit( prov );
			
			// we're only really trying to deal with vacated centers
			if(curunit != null)
			if(curunit.country() != curowner) // different owner
			{
				centers.setOwner(prov, curunit.country()); // captured
				different = true;
				continue;
			}

			// Empty or owner-held centers keep their owner, and an empty unowned center stays
			// unowned.
			if(curowner != null)
			{
				centers.setOwner(prov, curowner); // normal
			}
		}
		
		if(different)
		{
			// captures have occurred
			setCenters(centers); // centers.markComplete() called here
			assert(!this.areCentersIdentical(other));
			return true;
		}
		// With no capture, this shares other's centers object instead of the fresh one.
		setCenters(other.mOwnedCenters);
		assert(this.areCentersIdentical(other));
		return false;
	}

	/** 
	* Copies <i>all</i> units from another position.
	*/
	public void copyAllUnits(Position other) throws UnitException
	{
		assert(!this.isComplete());
		assert(this.unitCount() == 0);
		assert(this.dislodgedUnitCount() == 0);
		assert(other != null);
		assert(other != this);
		assert(other.isComplete());
		assert(other.unitCount() > 0);
		
		for(Iterator i = other.units().iterator(); i.hasNext();)
		{
			StdUnit unit = (StdUnit)i.next();
			// Unit objects are added by reference, so both positions hold the same instances.
			this.addUnit( unit );
		}
		
		for(Iterator i = other.dislodgedUnits().iterator(); i.hasNext();)
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();
			this.addUnit( unit );
		}		
	}
	
	/** 
	* Copies units from the <code>other</code> position, skipping units of
	* countries that own no centers in this position (for standard units only
	* if <code>removeDeadCountries</code> is set) and dislodged units that must
	* disband. Units of <code>aExcludeCountry</code> are never skipped.
	*
	* <b>Note:</b>'other' position must be marked complete, this position must not be marked complete
	*
	* @return true if a unit was skipped
	*/
	public boolean copyImportantUnits(Position other, Country aExcludeCountry, boolean removeDeadCountries) throws UnitException
	{		
		assert(!this.isComplete());
		// Centers must already be set here, because the dead-country tests below use this
		// position's counts, not other's.
		assert(this.centerCount() > 0);
		assert(this.unitCount() == 0);
		assert(this.dislodgedUnitCount() == 0);
		assert(other != null);
		assert(other != this);
		assert(other.isComplete());
		assert(other.unitCount() > 0);

		boolean different = false;

		for(Iterator i = other.units().iterator(); i.hasNext();)
		{
			StdUnit unit = (StdUnit)i.next();
			
			// we include the exclude Country so if the 
			//  'excluded' unit is involved in a bounce, 
			//  the bounces still work out
			if( (removeDeadCountries)
				&& (unit.country() != aExcludeCountry)
				&& (centerCount(unit.country()) <= 0) 
				)
			{
				sLogger.debug(this + " skipping unit: " + unit);
				different = true;
				continue;
			}			
			
			// its OK, just copy it
			this.addUnit(unit);
		}
		
		for(Iterator i = other.dislodgedUnits().iterator(); i.hasNext();)
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();
			
			// Dislodged units are dropped whatever removeDeadCountries says: when their country
			// owns no centers here or the unit must disband. Units of aExcludeCountry are always
			// kept.
			if( (unit.country() != aExcludeCountry)
				&& ( (centerCount(unit.country()) <= 0)	// country is dead
					|| unit.mustDisband() ) 								// OR unit must disband
				)
			{
				sLogger.debug(this + " skipping unit: " + unit);
				different = true;
				continue;
			}
			
			this.addUnit(unit);
		}
		
		return different; // some units were skipped
	}



	/** 
	* Returns true if this position is complete; units are immutable
	*/
	public boolean isComplete()
	{
		return mIsComplete;
	}

	/**
	* Marks this Position as complete -- all units and centers are present.
	*/
	public void markComplete() throws PositionException
	{
		// A second call returns without re-running the checks.
		if(isComplete())
		{
			return;
		}
		
		// centers must have been set
		if(mOwnedCenters == null)
		{
			throw new PositionException(this + " has no owned supply centers");
		}
		
		// The centers are frozen before the unit checks, so they stay complete even if a check
		// below throws.
		mOwnedCenters.markComplete();

		// check to see if we have any units
		if(unitCount() == 0)
		{
			throw new PositionException(this + " has no units present");			
		}
		
		// check for same-owner conflicts
		for(Iterator i = dislodgedUnits().iterator(); i.hasNext();)
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();
			StdUnit newunit = getUnit(unit.province());
			if(newunit == null)
			{
				throw new UnitException(this + " found " + unit + " without a dislodging unit");
			}
			if(newunit.country() == unit.country())
			{
				throw new UnitException(this + " both " + newunit + " and " + unit + " have the same owner");
			}
		}
		
		mIsComplete = true;
		sLogger.debug(this + " has been marked complete");
	}
	
	/**
	* Returns a list of countries that are still alive, meaning
	* they have at least one center, unit or dislodged unit.
	*
	* <p>Position must be marked complete.
	*/
	public synchronized List aliveCountries()
	{
		assert(isComplete());
		if(mAliveCountries != null)
		{
			return mAliveCountries;
		}
		
		List list = new ArrayList();
		for(Iterator i = map().countries().iterator(); i.hasNext(); )
		{
			Country country = (Country)i.next();
			if( (centerCount(country)>0) 
			 || (unitCount(country)>0) 
			 || (dislodgedUnitCount(country)>0) 
			)
			{
				list.add( country );
			}
		}
		// Holds because markComplete refuses a position with no units.
		assert(list.size()>0);
		mAliveCountries = Collections.unmodifiableList(list);
		return mAliveCountries;
	}
	
	/**
	* Returns true if the given country is alive.
	*
	* <p>Position must be marked complete.
	*/
	public boolean isAlive(Country aCountry)
	{
		assert(aCountry != null);
		return aliveCountries().contains(aCountry);
	}
	
	/** 
	* Returns a List of current locations of a country.
	*
	* <p>Locations include dislodged unit possible retreat locations.
	* Position must be marked complete.
    */
    public synchronized List currentLocations(Country aCountry)
    {
		assert(isComplete());
		assert(aCountry != null);
		
		// look up in local array
		if(mCurrentLocations == null)
		{
			mCurrentLocations = new List[ map().countries().size() ];
		}
		if( mCurrentLocations[ aCountry.index() ] != null )
		{
			return mCurrentLocations[ aCountry.index() ];
		}
		
		// get current locations
		List locations = new ArrayList();
		for(Iterator i = this.units(aCountry).iterator(); i.hasNext();)
		{
			StdUnit unit = (StdUnit)i.next();
			// Holds because each province has at most one standard unit.
			assert(!locations.contains(unit.location()));
			locations.add(unit.location());
		}
		
		// Retreat locations of dislodged units are added once each, after the units' own
		// locations.
		for(Iterator i = this.dislodgedUnits(aCountry).iterator(); i.hasNext();)
		{
			DislodgedUnit unit = (DislodgedUnit)i.next();
			for(Iterator r = unit.retreats().iterator(); r.hasNext();)
			{
				Location loc = (Location)r.next();
				if(!locations.contains(loc))
				{
					locations.add(loc);
				}
			}
		}
		
		// put in array
		mCurrentLocations[ aCountry.index() ] =  Collections.unmodifiableList( locations );
		return mCurrentLocations[ aCountry.index() ];
	}
    
	/**
	* Returns a LocationDistances object that contains the
	* nearest distances of all units belonging to <code>aCountry</code>
	*/
	public synchronized LocationDistances reachableDistances(Country aCountry)
	{		
		assert(isComplete());
		assert(aCountry != null);
		
		// look up in local array
		if(mReachableDistances == null)
		{
			mReachableDistances = new LocationDistances[ map().countries().size() ];
		}

		if( mReachableDistances[ aCountry.index() ] != null )
		{
			return mReachableDistances[ aCountry.index() ];
		}

		// Not found: make reachable distances object		
		LocationDistances dist = new LocationDistances( map() );
		// currentLocations takes the same lock. Java monitors are reentrant, so this nested
		// synchronized call does not block.
		for(Iterator i = this.currentLocations(aCountry).iterator(); i.hasNext(); )
		{
			Location loc = (Location)i.next();
			// Keeps, for each location, the smallest distance from any current location of the
			// country, retreats included.
			dist.useMin( loc.distances() );
		}
		
		mReachableDistances[ aCountry.index() ] = dist;
		return dist;
	}


	/**
	* Returns the status of the province interaction with the units of the given Country.
	*/
	public ProvStatus provStatus(Province prov, Country ourCountry)
	{
		assert(prov != null);
		assert(ourCountry != null);
		
		// Not synchronized and needs no completion; it reads the lookups as they stand. Dislodged
		// units are ignored.
		final Unit curunit = getUnit( prov ); 
		final Country curowner = getOwner( prov );
		
		// empty
		if(curunit == null)
		{
			if( !prov.isSupplyCenter() )
			{
				return ProvStatus.EMPTY;
			}
			//-- empty supply center
			if(curowner == null)
			{
				return ProvStatus.COLONIZE; // unowned
			}
			
			if(curowner == ourCountry)
			{
				return ProvStatus.OUR_EMPTY_SC; // our center, empty
			}
			
			return ProvStatus.FOREIGN_EMPTY_SC;
		}
		
		// our country
		if(curunit.country() == ourCountry)
		{
			if( !prov.isSupplyCenter() )
			{
				return ProvStatus.OUR_UNIT; // our unit
			}
			
			if(curowner == null)
			{
				return ProvStatus.OUR_COLONIZE; // our unit, unowned center
			}
			
			if(curowner == ourCountry)
			{
				return ProvStatus.OUR_FULL_SC; // our unit, our center
			}
			return ProvStatus.OUR_CAPTURE; // our unit, foreign center
		}
		
		// foreign country
		if( !prov.isSupplyCenter() )
		{
			return ProvStatus.FOREIGN_UNIT; // foreign unit, not a center
		}
		
		// supply center, foreign country
		
		if(curowner == null)
		{
			return ProvStatus.FOREIGN_COLONIZE; // unowned center, foreign unit
		}
		
		// Tested before the foreign owner cases: our center holding any foreign unit is a capture
		// against us.
		if(curowner == ourCountry)
		{
			return ProvStatus.FOREIGN_CAPTURE;// our sc, foreign unit
		}
		
		// Reached only for a center owned by a foreign country and held by a foreign unit.
		if(curunit.country() == curowner)
		{
			return ProvStatus.FOREIGN_FULL_SC; // foreign sc, unit of the same foreign country
		}

		return ProvStatus.FOREIGN_CONFLICT; // any foreign conflict

	}

	/**
	* Returns the NearbyUnits object for the given Province. 
	*
	* <p> The NearbyUnits class numerates the units surrounding a given Province.
	*/
	public synchronized NearbyUnits nearbyUnits(Province aProvince)
	{
		assert(isComplete());
		assert(aProvince != null);
		
		if(mNearbyUnits == null)
		{
			mNearbyUnits = new NearbyUnits[ map().provinces().size() ];
		}
		
		if( mNearbyUnits[ aProvince.index() ] == null )
		{
			mNearbyUnits[ aProvince.index() ] = new NearbyUnits(aProvince, this);
		}
		return mNearbyUnits[ aProvince.index() ];
	}


	/**
	* Returns a list of Potential Bounces.
	*
	*<p>Position must be marked complete.
	*/
	public synchronized List bounces()
	{
		assert(isComplete());
		if(mBounces==null)
		{
			// Built once from all dislodged units; later calls return the same list.
			mBounces = new BounceBuilder().build( this.dislodgedUnits() );
		}
		return mBounces;
	}

	/**
	* Gets the PotentialBounce at the given Province, or null if there is no bounce.
	*
	*<p>Position must be marked complete.
	*/
	public PotentialBounce getBounce(Province aProvince)
	{
		assert(isComplete());
		assert(aProvince != null);
		for(Iterator i = this.bounces().iterator(); i.hasNext(); )
		{
			PotentialBounce bounce = (PotentialBounce)i.next();
			if(bounce.province() == aProvince)
			{
				return bounce;
			}
		}
		return null;
	}


	/**
	* Returns a List of home SCs owned by <b>aCountry</b> that contain no unit,
	* in which a build may be performed.
	*
	* Note: the Position must be complete.
	*/
	public synchronized List buildableCenters(Country aCountry)
	{
		assert(isComplete());
		assert(aCountry != null);
	
		if(mBuildableCenters==null)
		{
			mBuildableCenters = new List[ map().countries().size() ];
		}
		
		if(mBuildableCenters[ aCountry.index() ] != null)
		{
			return mBuildableCenters[ aCountry.index() ];
		}
		
		List list = new ArrayList();
		
		for(Iterator i = aCountry.homeCenters().iterator(); i.hasNext(); )
		{
			Province prov = (Province)i.next();
			
			assert(prov.isSupplyCenter());
			
			// Home centers that are unowned or owned by another country are skipped.
			if(getOwner(prov) != aCountry)
			{
				continue;
			}
			// Only standard units block a build. After markComplete, any province holding a
			// dislodged unit also holds a standard unit, so this check covers both.
			if(getUnit(prov) != null) // center is occupied
			{
				continue;
			}
			
			list.add(prov);
		}
		
		mBuildableCenters[ aCountry.index() ] = Collections.unmodifiableList(list);
		return mBuildableCenters[ aCountry.index() ];
	}
	
	
	/**
	* Returns true if and only if <b>aCountry</b> may build a unit in <b>aProvince</b> 
	* during the Adjustment phase.
	*
	* Note: the Position must be complete.
	*/
	public boolean canBuildIn(Province aProvince, Country aCountry)
	{
		assert(isComplete());
		assert(aProvince != null);
		assert(aCountry != null);
		
		return buildableCenters(aCountry).contains( aProvince );	
	}
};
