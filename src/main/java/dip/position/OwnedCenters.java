package dip.position;

import dip.map.Country;
import dip.map.Map;
import dip.map.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
*	Encapsulates who (which Country) owns what
*	SupplyCenters on a Map.
*	<br>
*	Once an OwnedCenters has been marked complete,
*	no additional SC's may be assigned to it.
*
*/
public class OwnedCenters
{
	private final String mName;
	private final Map mMap;
	
	//
	// array of lists, indexed by owner
	//
	// lazy initialization; elements not created
	// until a center is assigned to that owner
	private final List[] mCenters;
	
	// owner of each center, indexed by province
	private final Country[] mCenterLookup;
	
	/**
	 * Once set, this is never cleared, and setOwner rejects every later call.
	 */
	private boolean mIsComplete = false;


	//// logging
	private static final Logger sLogger = Logger.getLogger(OwnedCenters.class);

	/**
	 * Creates a new, unpopulated OwnedCenters
	 * with a given name and associated Map.
	 *
	 * @param aName A name, must not be null.
	 * @param aMap A Map; may not be null.
	 */
	public OwnedCenters(String aName, Map aMap)
	{
		assert(aName != null);
		assert(aName.length() > 0);
		mName = aName;
		
		assert(aMap != null);
		assert(aMap.isComplete());
		mMap = aMap;
		
		// The arrays are sized by country and province counts. Country.index() and
		// Province.index() must fall within them.
		mCenters = new ArrayList[map().countries().size()];
		mCenterLookup = new Country[map().provinces().size()];
	}

	
	/**
	 * The name given to the OwnedCenters during construction.
	 * 
	 * @return a String; will not be null; never zero-length.
	 */
	public String name()
	{
		assert(mName != null);
		assert(mName.length() > 0);
	 
		return mName;
	}


	/**
	 * Gets a description of this OwnedCenters.
	 * 
	 * @return a String; will not be null; never zero-length.
	 */
	public String toString()
	{
		StringBuffer s = new StringBuffer();
		
		s.append("centers ");
		s.append("\"").append(name()).append("\"");

		return s.toString();
	}


	/**
	 * Gets the associated Map.
	 * 
	 * @return a Map; will not be null.
	 */
	public Map map()
	{
		assert(mMap != null);
		
		return mMap;
	}
	
	
	/**
	 * Gets the number of centers (for all Countries) that have been set.
	 *
	 * @return an integer; can be zero or greater.
	 */
	public int centerCount()
	{
		int count = 0;
		// Only setOwner writes mCenterLookup, and it accepts only supply centers, so this counts
		// owned centers.
		for(int i = 0; i < mCenterLookup.length; i++)
		{
			if(mCenterLookup[i] != null) count++;
		}
		return count;
	}
	
	
	/**
	 * Gets a List of Province objects, representing those SC's
	 * that are owned by the given country.
	 *
	 * @param aCountry A Country; may not be null.
	 * @return A List of Provinces; may be empty, but never null.
	 */
	public List centers(Country aCountry)
	{
		assert(aCountry != null);
		List list = mCenters[ aCountry.index() ];
		// A country that was never assigned a center gets the shared immutable empty list.
		if (list == null)
			return Collections.EMPTY_LIST;
		// A read-only view that reflects later setOwner calls, not a snapshot.
		return Collections.unmodifiableList(list);
	}
	
	
	/**
	 * Gets the number of SC's owned by a Country.
	 *
	 * @param aCountry a Country; may not be null.
	 * @return The number of SCs owned by aCountry; may be zero.
	 */
	public int centerCount(Country aCountry)
	{
		assert(aCountry != null);
		List list = mCenters[ aCountry.index() ];
		return list == null ? 0 : list.size();
	}
	
	
	/**
	 * Determines the owner Country of aProvince
	 *
	 * @param aProvince a Province; may not be null.
	 * @return the owner Country; null if the Province is unowned.
	 */
	public Country getOwner(Province aProvince)
	{
		assert(aProvince != null);
		return mCenterLookup[ aProvince.index() ];
	}


	/**
	 * Sets a Supply Center (province) to be owned by a Country.
	 * Each supply center may be assigned only once.
	 * 
	 * @param aProvince A supply center Province; may not be null.
	 * 
	 * @param aCountry The Country to which the SC is to be assigned; may not be null.
	 * 
	 * @throws OwnershipException if this has been marked complete, aProvince
	 * is not a supply center, or aProvince is already assigned.
	 */	
	public void setOwner(Province aProvince, Country aCountry)
		throws OwnershipException
	{
		// The complete check runs before the argument asserts, so a completed instance always
		// throws first.
		if(isComplete())
		{
			throw new OwnershipException(this + " has been marked complete");
		}

		assert(aProvince != null);
		assert(aCountry != null);
		
		// sanity-check Province
		if( ! aProvince.isSupplyCenter() )
		{
			throw new OwnershipException(this
				+ "not a supply center: " + aProvince);
		}
		
		// sanity-check ownership
		if( getOwner(aProvince) != null )
		{
			throw new OwnershipException(this
				+ " already has an owner: " + aProvince);
		}

		// initialize element at aCountry, assign Province
		if( mCenters[ aCountry.index() ] == null )
		{
			// The per-country list is created on first assignment. Both mCenters and mCenterLookup
			// are updated so they stay in step.
			mCenters[ aCountry.index() ] = new ArrayList();
		}
		( mCenters[ aCountry.index() ] ).add(aProvince);
		
		// record the owner, indexed by province
		mCenterLookup[ aProvince.index() ] = aCountry;
	}
	
	
	/**
	 * Determines if no further Provinces/Countries may be added.
	 * 
	 * @return a boolean; true if no further SC's may be added.
	 */
	public boolean isComplete()
	{
		return mIsComplete;
	}
	

	/**
	 * Marks as "complete" all known SC's and their
	 * association with Countries, preventing any further
	 * additions to SC's.<br>
	 * Once complete is called, further attempts
	 * to add a SC will throw an OwnershipException.
	 * 
	 * @throws OwnershipException if no supply centers are owned.
	 */
	public void markComplete()
		throws OwnershipException
	{
		// Calling this again after completion does nothing and never throws.
		if(isComplete()) return;
		
		// At least one center must be owned; otherwise the instance stays incomplete and can still
		// be filled.
		if(centerCount() == 0)
		{
			throw new OwnershipException(this + " has no owned supply centers");
		}
		
		mIsComplete = true;
		
		sLogger.debug(this + " has been marked complete");
	}

	
} // class OwnedCenters
