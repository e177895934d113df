package dip.map;

import dip.daide.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A playable country, i.e., Austria.
 * Each country has a name, an abbreviation, and a non-empty list
 * of home centers.
 *
 */
public class Country implements Comparable
{
	// our abbreviation name
	private String mAbbrev;

	// our index into the Map's array
	private int mMapIndex = -1;

	// aka "name" aka "dname"
	private String mFullName;

	// possessive form of the name
	private String mPossessive;

	// always >= 1 if map is valid
	private final List mHomeCenters = new ArrayList();


	public Country(final String aAbbrev, final String aFullName, final String aPossessive)
	{
		assert(aAbbrev != null);
		assert(aAbbrev.length() > 0);
		assert(aFullName != null);
		assert(aFullName.length() > 0);
		assert(aPossessive != null);
		assert(aPossessive.length() > 0);

		mAbbrev = aAbbrev;
		mFullName = aFullName;
		mPossessive = aPossessive;
	}


	public String abbrev()
	{
		assert(mAbbrev != null);
		assert(mAbbrev.length() > 0);
		return mAbbrev;
	}


	public String fullName()
	{
		assert(mFullName != null);
		assert(mFullName.length() > 0);
		return mFullName;
	}


	public String possessiveName()
	{
		assert(mPossessive != null);
		assert(mPossessive.length() > 0);
		return mPossessive;
	}


	public int compareTo(final Object o)
	{
		final Country other = (Country)o;
		// Sorts by full name, ignoring case, not by abbreviation or index. Throws
		// ClassCastException if the argument is not a Country.
		return fullName().compareToIgnoreCase(other.fullName());
	}


	public String toString()
	{
		return fullName();
	}


	/**
	 * Returns this Country defined as DAIDE tokens. This is simply
	 * the 3-letter abbreviation.
	 * 
	 * @return a uppercase DAIDE message representing this Country.
	 */
	public Message getDaideTokens()
	{
		// DAIDE tokens need exactly three letters. Abbreviations are uppercased here, so a
		// lowercase one is accepted.
		assert(abbrev().length() == 3);
		return new Message(abbrev().toUpperCase());
	}


	/**
	 * Country's index into Map's array.
	 */
	public int index()
	{
		// Valid only after setIndex. -1 is the unset marker.
		assert(mMapIndex != -1);
		return mMapIndex;
	}


	/**
	 * Sets the index of this country.
	 */
	protected void setIndex(final int index)
	{
		assert(index >= 0) : index;
		// The index can be set only once.
		assert(mMapIndex == -1) : mMapIndex;
		mMapIndex = index;
	}


	/**
	 * Returns an immutable List of Provinces that are home centers for this country.
	 *
	 * @return an immutable List of Provinces. May be empty but never null.
	 * 		   All returned values are supply centers.
	 */
	public List homeCenters()
	{
		// Returns a new read-only view on each call. Centers added later still appear in it, in
		// insertion order.
		return Collections.unmodifiableList(mHomeCenters);
	}


	/**
	 * Determines if this Province is a home center for this country.
	 *
	 * @param aProvince a non-null Province
	 * @return true if this Province is a home center for this country
	 */
	public boolean isHomeCenter(final Province aProvince)
	{
		assert(aProvince != null);
		return mHomeCenters.contains(aProvince);
	}


	/**
	 * Adds a non-null, unique Province to the set of home centers for this country.
	 * Adding a non-supply center or a duplicate will throw an Exception.
	 *
	 * @see #verifyCompleteness
	 */
	public void addHomeCenter(final Province aProvince) throws MapStructureException
	{
		assert(aProvince != null);

		// The supply-center check comes first, so a non-center is reported as such even if it is
		// already in the list.
		if(!aProvince.isSupplyCenter())
		{
			throw new MapStructureException(this + " home center not a supply center: " + aProvince);
		}
		if(mHomeCenters.contains(aProvince))
		{
			throw new MapStructureException(this + " duplicate home center: " + aProvince);
		}

		mHomeCenters.add(aProvince);
	}


	/**
	 * Verifies that the Country is complete.
	 * The index must be set, and at least one home center must be defined.
	 */
	protected void verifyCompleteness() throws MapStructureException
	{
		// The index is checked before home centers, so a country missing both reports only the
		// index.
		if(mMapIndex == -1)
		{
			throw new MapStructureException(this + " index has not been set");
		}

		if(homeCenters().isEmpty())
		{
			throw new MapStructureException(this + " has no home centers");
		}
	}
}
