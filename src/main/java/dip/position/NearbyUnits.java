package dip.position;

import dip.map.Country;
import dip.map.Map;
import dip.map.Province;
import dip.map.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents units that are nearby to a Province, including owned units.
 * 
 */
public class NearbyUnits
{
	private final Position mPosition;
	private final Province mProvince;
	
	// optimization (lazy initialization) of lists for Country owners
	private List/*<StdUnit>*/[] mNextTo      = null;
	private List/*<StdUnit>*/[] mTwoAway     = null;
	
	private List/*<StdUnit>*/[] mForeignNextTo = null;
	private List/*<StdUnit>*/[] mForeignTwoAway = null;
	
	private List/*<StdUnit>*/[] mNextToProv  = null;

	
	/**
	 * Constructor
	 * 
	 * @param aProvince the province which this NearbyUnits is relevent for; may not be null.
	 * @param aPosition the Position which this NearbyUnits will refer to; may not be null.
	 */
	protected NearbyUnits(Province aProvince, Position aPosition)
	{
		assert(aProvince != null);
		assert(aPosition != null);
		// Lookups assume the Position is fully set up, because results are cached on first use.
		assert(aPosition.isComplete());
		
		mProvince = aProvince;
		mPosition = aPosition;
	}

	
	/**
	 * The Province which this NearbyUnits is relevent for.
	 * 
	 * @return the Province passed to the constructor; never null.
	 */
	public Province province()
	{
		assert(mProvince != null);
		return mProvince;
	}
	
	
	/**
	 * The Position associated with this NearbyUnits.
	 * 
	 * @return the Position passed to the constructor; never null.
	 */
	public Position position()
	{
		assert(mPosition != null);
		return mPosition;
	}
	
	
	/**
	 * The Map associated with this NearbyUnits, delegated to position().
	 * 
	 * @return the Map contained in position(); never null.
	 */
	public Map map()
	{
		return position().map();
	}


	/**
	 * Checks if there is a Unit owned by aCountry sitting in Province
	 * on this NearbyUnits.
	 * 
	 * @param aCountry a Country; may not be null.
	 * @return true if there is a Unit owned by aCountry sitting in Province on
	 * this NearbyUnits, false otherwise.
	 */
	public boolean inProv(Country aCountry)
	{
		assert(aCountry != null);
		
		// If the province is empty, both inProv and foreignInProv return false. If it is occupied,
		// exactly one of them is true for a given country.
		Unit unit = position().getUnit(this.province());
		if(unit == null) return false;
		
		return unit.country() == aCountry;
	}
	
	/**
	 * Checks if there is a Unit NOT owned by aCountry sitting in Province
	 * on this NearbyUnits.
	 * 
	 * @param aCountry a Country; may not be null.
	 * @return true if there is a Unit NOT owned by aCountry sitting in Province on
	 * this NearbyUnits, false otherwise.
	 */
	public boolean foreignInProv(Country aCountry)
	{
		assert(aCountry != null);
		
		Unit unit = position().getUnit(this.province());
		if(unit == null) return false;
		
		return unit.country() != aCountry;
	}
	
	/**
	 * Gets the StdUnits owned by aCountry that are one Province away from
	 * this NearbyUnits' Province.
	 * 
	 * @param aCountry the Country of the Units; may not be null.
	 * @return a List of StdUnits owned by aCountry that one Province away from
	 * this NearbyUnits' Province; never null.
	 */
	public List/*<StdUnit>*/ nextTo(Country aCountry)
	{
		assert(aCountry != null);

		// Example: a map with 7 countries gives a 7-slot array. A Country whose index is 7 or more
		// would fall outside it.
		if(mNextTo == null) mNextTo = new List[map().countries().size()];
		if(mNextTo[aCountry.index()] == null) mNextTo[aCountry.index()] = createOwned(aCountry, 1);

		return mNextTo[aCountry.index()];
	}


	/**
	 * Gets the StdUnits owned by aCountry that are two Province away from
	 * this NearbyUnits' Province.
	 * 
	 * @param aCountry the Country of the Units; may not be null.
	 * @return a List of StdUnits owned by aCountry that are two Province away from
	 * this NearbyUnits' Province; never null.
	 */
	public List/*<StdUnit>*/ twoAway(Country aCountry)
	{
		assert(aCountry != null);

		if(mTwoAway == null) mTwoAway = new List[map().countries().size()];
		if(mTwoAway[aCountry.index()] == null) mTwoAway[aCountry.index()] = createOwned(aCountry, 2);

		return mTwoAway[aCountry.index()];
	}
	

	/**
	 * Gets the StdUnits NOT owned by aCountry that are one Province away from
	 * this NearbyUnits' Province.
	 * 
	 * @param aCountry a Country whose StdUnits are not to be included;
	 * may not be null.
	 * @return a List of StdUnits NOT owned by aCountry that one Province away from
	 * this NearbyUnits' Province; never null.
	 */
	public List/*<StdUnit>*/ foreignNextTo(Country aCountry)
	{
		assert(aCountry != null);

		if(mForeignNextTo == null) mForeignNextTo = new List[map().countries().size()];
		if(mForeignNextTo[aCountry.index()] == null) mForeignNextTo[aCountry.index()] = createForeign(aCountry, 1);

		return mForeignNextTo[aCountry.index()];
	}
	
	
	/**
	 * The maximum number (over all foreign countries) of units owned by
	 * any one foreign country, that are next to this NearbyUnits province.
	 * 
	 * @param ourCountry our Country (that is, the one not to include in our search); may not be null.
	 * @return the number of units; can be zero or greater.
	 */
	public int uniqueForeignNextTo(Country ourCountry)
	{
		assert(ourCountry != null);
		
		int unique = 0;
		
		// find country with the most units next to this NearbyUnits Province
		Iterator i = map().countries().iterator();
		while(i.hasNext())
		{
			Country country = (Country)i.next();
			if(country != ourCountry)
			{
				// Takes the largest single foreign country, not the sum. Example: with neighbours
				// A=2 and B=3 units, the result is 3, not 5.
				unique = Math.max(unique, nextTo(country).size());
			}
		}
	
		return unique;
	}
	

	/**
	 * The maximum number (over all foreign countries) of units owned by
	 * any one foreign country, that are in the area of this NearbyUnits' Province
	 * (including the Province itself).
	 * 
	 * @param ourCountry the Country to not include in the count; may not be null.
	 * @return the number of nearby units (including those in this NearbyUnits' Province); can be zero or greater.
	 */
	public int uniqueForeignInArea(Country ourCountry)
	{
		assert(ourCountry != null);
		
		int unique = 0;
		
		// find country with the most units in the area of this NearbyUnits Province
		Iterator i = map().countries().iterator();
		while(i.hasNext())
		{
			Country country = (Country)i.next();
			if(country != ourCountry)
			{
				// Same rule as uniqueForeignNextTo, but each count also includes a unit sitting in
				// the province itself.
				unique = Math.max(unique, inArea(country));
			}
		}
	
		return unique;
	}

	
	/**
	 * Gets the StdUnits NOT owned by aCountry that are two Province away from
	 * this NearbyUnits' Province.
	 * 
	 * @param aCountry the Country whose StdUnits are to NOT be included; may not be null.
	 * @return a List of StdUnits NOT owned by aCountry that are two Province away from
	 * this NearbyUnits' Province; never null.
	 */
	public List/*<StdUnit>*/ foreignTwoAway(Country aCountry)
	{
		assert(aCountry != null);

		if(mForeignTwoAway == null) mForeignTwoAway = new List[map().countries().size()];
		if(mForeignTwoAway[aCountry.index()] == null) mForeignTwoAway[aCountry.index()] = createForeign(aCountry, 2);

		return mForeignTwoAway[aCountry.index()];
	}


	private List/*<StdUnit>*/ createOwned(Country aCountry, int aDistance)
	{
		assert(aCountry != null);
		assert(aDistance >= 1);
		
		List units = new ArrayList();
		
		Iterator i = position().units(aCountry).iterator();
		while(i.hasNext())
		{
			StdUnit unit = (StdUnit)i.next();

			// Distance is measured from the unit's Location, and only an exact match counts. A
			// unit one away is never in the list for distance 2.
			if( unit.location().distances().get(this.province()) == aDistance)
			{
				units.add(unit);
			}
		}
		
		return Collections.unmodifiableList(units);
	}


	private List/*<StdUnit>*/ createForeign(Country aCountry, int aDistance)
	{
		assert(aCountry != null);
		assert(aDistance >= 1);
		
		List units = new ArrayList();
		
		// Scans every unit in the Position and keeps those not owned by aCountry, which may cover
		// several countries.
		Iterator i = position().units().iterator();
		while(i.hasNext())
		{
			StdUnit unit = (StdUnit)i.next();

			if(unit.country() != aCountry)
			{
				if( unit.location().distances().get(this.province()) == aDistance)
				{
					units.add(unit);
				}
			}
		}
		
		return Collections.unmodifiableList(units);
	}
	
	
	/**
	 * Gets the StdUnits owned by aCountry that are adjacent to
	 * this NearbyUnits' Province, via Province.
	 * 
	 * @param aCountry the Country of the Units; may not be null.
	 * @return a List of StdUnits owned by aCountry that are adjacent to this
	 * NearbyUnits' Province.; never null.
	 */
	public List/*<StdUnit>*/ nextToProv(Country aCountry)
	{
		assert(aCountry != null);

		if(mNextToProv == null) mNextToProv = new List[map().countries().size()];
		if(mNextToProv[aCountry.index()] == null) mNextToProv[aCountry.index()] = createProvList(aCountry);

		return mNextToProv[aCountry.index()];
	}
	
	
	
	/**
	 * Gets the StdUnits owned by aCountry whose Province is adjacent to
	 * this NearbyUnits' Province.
	 *  
	 * @return an unmodifiable List of <StdUnit> objects; never null.
	 */
	private List/*<StdUnit>*/ createProvList(Country aCountry)
	{
		assert(aCountry != null);
				
		List units = new ArrayList();
		
		Iterator i = position().units(aCountry).iterator();
		while(i.hasNext())
		{
			StdUnit unit = (StdUnit)i.next();

			// Unlike createOwned, this uses the unit's Province rather than its Location. A unit
			// is counted if any part of its province is adjacent, whichever coast it occupies.
			if( unit.province().distances().get(this.province()) == 1)
			{
				units.add(unit);
			}
		}

		return Collections.unmodifiableList(units);
	}

	

///////// unit accumulation methods ///////
	
	/**
	 * Gets the total number of Units for aCountry that are in the area
	 * of and including this NearbyUnits' Province.
	 * <br>
	 * This includes nextTo() and this.
	 * 
	 * @param aCountry the Country of the Units; may not be null.
	 * @return the total number of units of aCountry in the area around this
	 * NearbyUnits' Province; can be zero or greater.
	 */
	public int inArea(Country aCountry)
	{
		assert(aCountry != null);
		
		// Example: two adjacent units plus one in the province gives 3.
		return nextTo(aCountry).size() +
			(inProv(aCountry) ? 1 : 0);
	}


	/**
	 * Gets the total number of Units NOT owned by aCountry that are
	 * in the area of and including this NearbyUnits' Province.
	 * <br>
	 * This includes foreignNextTo() and this.
	 * 
	 * @param aCountry a Country of the Units to NOT be include in the count;
	 * may not be null.
	 * @return the total number of units NOT owned by aCountry.
	 */
	public int foreignInArea(Country aCountry)
	{
		assert(aCountry != null);
		
		return foreignNextTo(aCountry).size() +
			(foreignInProv(aCountry) ? 1 : 0);
	}
	
	
////////////
	
	/**
	 * Checks if there are StdUnits belonging to aCountry in this
	 * NearbyUnits' Province or in its nextTo() or twoAway() contexts.
	 * 
	 * @param aCountry the Country of the Units; may not be null.
	 * @return true if aCountry has nearby Units, or false otherwise.
	 */
	public boolean isInvolved(Country aCountry)
	{
		assert(aCountry != null);

		// Short-circuits, so a unit in the province means the nextTo and twoAway caches are not
		// filled by this call.
		return inProv(aCountry) ||
			nextTo(aCountry).size() > 0 ||
			twoAway(aCountry).size() > 0;
	}

	
	/**
	 * Checks if there are StdUnits NOT belonging to aCountry in this
	 * NearbyUnits' Province or in its nextTo() or twoAway() contexts.
	 * 
	 * @param aCountry the Country of the Units; may not be null.
	 * @return true if any Country other than aCountry has nearby Units,
	 * or false otherwise.
	 */
	public boolean anyForeign(Country aCountry)
	{
		assert(aCountry != null);

		// Short-circuits the same way as isInvolved.
		return foreignInProv(aCountry) ||
			foreignNextTo(aCountry).size() > 0 ||
			foreignTwoAway(aCountry).size() > 0;
	}


	/**
	 * Gets a description of the conflict at this NearbyUnits' Province;
	 * returned String is not localized.
	 * 
	 * @param aCountry a Country involved; may be null.
	 * @return a description of the province, in the form [<senior-country> vs ]<junior-country>... ; never null.
	 */
	public String conflictDesc(Country aCountry)
	{
		StringBuffer s = new StringBuffer();

		if(aCountry != null)
		{
			// senior/owning country
			s.append(aCountry.abbrev()).append(" ");
			// The senior country is written as "<abbrev> in:next:two", for example "FRA 1:2:0".
			s.append(inProv(aCountry) ? "1" : "0").append(":");
			s.append(nextTo(aCountry).size()).append(":");
			s.append(twoAway(aCountry).size());
		}

		// junior/invading countries
		int countrycount = 0;
		Iterator i = map().countries().iterator();
		while(i.hasNext())
		{
			Country country = (Country)i.next();

			// With a null aCountry, every involved country is listed and no " vs " appears.
			if(country != aCountry && isInvolved(country))
			{
				// " vs " goes only before the first junior country, and only when a senior country
				// was written. Later ones are separated by ", ".
				if(countrycount > 0)
				{
					s.append(", ");
				}
				else if(aCountry != null)
				{
					s.append(" vs ");
				}

				s.append(country.abbrev()).append(" ");
				// For junior countries the in-province count appears only when it is 1. Example:
				// "GER 1:2:0" versus "GER 2:0".
				if(inProv(country)) s.append("1:");
				s.append(nextTo(country).size()).append(":");
				s.append(twoAway(country).size());

				countrycount++;
			}
		}
		
		return s.toString();
	}


}
