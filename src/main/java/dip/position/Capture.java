package dip.position;

import dip.map.Country;
import dip.map.Province;

/**
 * Represents a Capture (e.g. Change of Ownership)
 * 
 */
public class Capture
{
	private final Province mProvince;
	private final Country mNewOwner;
	private final Country mOldOwner;
	
	/**
	 * Constructor for a Supply Center captured by a Country.
	 * 
	 * @param aProvince the Supply Center that was captured; may not be null.
	 * @param aNewOwner the new current owner of the Supply Center; may not be null.
	 * @param aOldOwner the previous owner of the Supply Center; may be null.
	 */
	public Capture(Province aProvince, Country aNewOwner, Country aOldOwner)
	{
		assert(aProvince != null);
		assert(aProvince.isSupplyCenter());
		
		assert(aNewOwner != null);
		// Old and new owner must differ. A null old owner means the center was previously unowned.
		assert(aNewOwner != aOldOwner);

		mProvince = aProvince;
		mNewOwner = aNewOwner;
		mOldOwner = aOldOwner;
	}

	
	/**
	 * Gets the province captured
	 * 
	 * @return the province captured; never null.
	 */
	public Province province()
	{
		assert(mProvince != null);
		assert(mProvince.isSupplyCenter());
		
		return mProvince;
	}
	
	
	/**
	 * Gets the new owner of the Supply Center
	 * 
	 * @return the new owner Country; never null.
	 */
	public Country newOwner()
	{
		assert(mNewOwner != null);
		
		return mNewOwner;
	}

	
	/**
	 * Gets the old owner of the Supply Center
	 * 
	 * @return the old owner Country; may be null.
	 */
	public Country oldOwner()
	{
		return mOldOwner;
	}

	
//////////// EQUALITY ////////////
	
	
	/**
	 *  Determines if an object is equal to this object.
	 *	Two Captures are considered equal if they contain the same
	 *  new and old owners, and the same Supply Center.
	 *  
	 *  @param aOther another Object to test; may be null.
	 *  @return true if equal, false otherwise.
	 */
	public boolean equals(Object aOther)
	{
		if(aOther == null) return false;
		// The exact class must match, so an instance of a subclass never equals a Capture.
		if(aOther.getClass() != this.getClass()) return false;

		// do comparison
		Capture other = (Capture)aOther;
		// All three fields are compared by reference. Two captures from unowned centers match on
		// their null old owners.
		return ( this.mProvince == other.mProvince &&
				 this.mNewOwner == other.mNewOwner &&
				 this.mOldOwner == other.mOldOwner );
	}
	

	/**
	 *  Hashcode support
	 */
	public int hashCode()
	{
		// A null old owner adds nothing to the hash. Swapping new and old owner gives the same
		// XOR, but equals() still tells the two apart.
		int hash = mProvince.hashCode() ^ mNewOwner.hashCode();
		if(mOldOwner != null)
		{
			hash = hash ^ mOldOwner.hashCode();
		}
		return hash;
	}
	
//////////// Object Methods ////////////	
	
	/**
	 * Returns a description of this Capture in the form
	 * "<newOwner> captured <province> from <oldOwner>".
	 */
	public String toString()
	{
		StringBuffer s = new StringBuffer();

		s.append(newOwner().fullName());
		s.append(" captured ");
		s.append(province().name());
		
		// For a previously unowned center the " from <oldOwner>" part is left out.
		if(oldOwner() != null)
		{
			s.append(" from ");
			s.append(oldOwner().fullName());
		}
		
		return s.toString();
	}
	
} // Capture
