package dip.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * A continuous land mass of a given unit type.
 *
 */
public class LandMass
{
	private final String mName;
	private final Unit.Type mUnitType;
	private final List mLocations = new ArrayList();


	public LandMass(final String aName, final Unit.Type aUnitType)
	{
		assert(aName != null);
		assert(aName.length() > 0);
		assert(aUnitType != null);

		mName = aName;
		mUnitType = aUnitType;
	}


	public String name()
	{
		assert(mName != null);
		assert(mName.length() > 0);
		return mName;
	}


	public Unit.Type unitType()
	{
		assert(mUnitType != null);
		return mUnitType;
	}

	public String toString()
	{
		final StringBuffer s = new StringBuffer();
		s.append("land mass \"");
		s.append(name());
		s.append("\"");
		return s.toString();
	}


	/**
	 * Returns an immutable list of unique Locations for this LandMass.
	 * @return an immutable list of unique Locations. The list is
	 *		   never null.
	 */
	public List locations()
	{
		// A read-only view. Locations added later appear in it.
		return Collections.unmodifiableList(mLocations);
	}


	/**
	 * Adds a unique Location to this LandMass.
	 * The Unit Types of both objects must match.
	 *
	 * @param aNewLocation a non-null, unique Location
	 * @throws MapStructureException if the location is already present, or if the
	 * new object's unit type does not match the objects current unit type.
	 */
	protected void addLocation(final Location aNewLocation)throws MapStructureException
	{
		assert(aNewLocation != null);

		// Duplicates are found by a linear contains, so each addition costs time proportional to
		// the current size.
		if(mLocations.contains(aNewLocation))
		{
			throw new MapStructureException(this + " already contains location: " + aNewLocation);
		}

		// Unit types are compared by identity.
		if(unitType() != aNewLocation.unitType())
		{
			throw new MapStructureException(this + " invalid unit type: " + aNewLocation);
		}

		mLocations.add(aNewLocation);
	}


	/**
	 * Returns the number of unique Provinces that contain
	 * one or more Location pertaining to this LandMass that
	 * are supply centers.
	 */
	public int supplyCenterCount()
	{
		// The set counts each province once, even when several of its locations, such as separate
		// coasts, belong to this land mass. Two such locations in one supply-center province count
		// as 1.
		final HashSet provs = new HashSet();

		final Iterator i = mLocations.iterator();
		while(i.hasNext())
		{
			final Location loc = (Location)i.next();

			if(loc.province().isSupplyCenter())
			{
				provs.add(loc.province());
			}
		}

		return provs.size();
	}
}
