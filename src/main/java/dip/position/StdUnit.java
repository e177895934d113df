package dip.position;

import dip.daide.Message;
import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;

/**
 * Standard implementation of {@link dip.map.Unit a Unit}.
 *
 * @see dip.map.Unit
 */
public class StdUnit implements Unit, Comparable
{
	/**
	 * All three fields are final and set once in each constructor, so a StdUnit never changes
	 * after it is built.
	 */
	private final Country mCountry;
	private final Unit.Type mType;
	private final Location mLocation;


	/**
	 * Constructs a Unit owned by the given country at the given Location.
	 * The Unit type will be taken from the Location.
	 *
	 * @param aCountry   The country that controls the unit
	 * @param aLocation  The location of the unit
	 */
	public StdUnit(Country aCountry, Location aLocation)
	{
		assert(aCountry != null);
		assert(aLocation != null);

		mCountry = aCountry;
		// The type comes from the Location, so this constructor can never produce a type that
		// disagrees with its location.
		mType = aLocation.unitType();
		mLocation = aLocation;
	}


	/**
	 * Constructs a Unit owned by the given country, of the given type,
	 * in the default location within the given province.
	 *
	 * @param aCountry   The country that controls the unit
	 * @param aType      The type of unit
	 * @param aProvince  The province the unit is in
	 * @throws UnitException  If the province doesn't define a default
	 *                        location for the unit type.
	 */
	public StdUnit(Country aCountry, Unit.Type aType, Province aProvince)
		throws UnitException
	{
		assert(aCountry != null);
		assert(aType != null);
		assert(aProvince != null);

		// The province is asked for the location matching the type's default location; null means
		// the province has none for this type.
		Location loc = aProvince.getLocation(aType.defaultLocation());

		if(loc == null)
		{
			throw new UnitException
				( "no default location in "
				+ aProvince
				+ " for unit type "
				+ aType
				);
		}

		mCountry = aCountry;
		mType = aType;
		mLocation = loc;
	}


	/**
	 * Constructs a Unit owned by the given country, of the given type,
	 * in the given location. If the type does not match the Location's type
	 * then an exception is thrown.
	 *
	 * @param aCountry   The country that controls the unit
	 * @param aType      The type of unit
	 * @param aLocation  The location of the unit
	 * @throws UnitException  If the unit type does not match the Location's unit type.
	 */
	public StdUnit(Country aCountry, Unit.Type aType, Location aLocation)
		throws UnitException
	{
		assert(aCountry != null);
		assert(aType != null);
		assert(aLocation != null);

		// Types are compared by identity, and a mismatch throws before any field is assigned.
		if(aLocation.unitType() != aType)
		{
			throw new UnitException
				( "unit of type "
				+ aType
				+ " can not go in location "
				+ aLocation
				);
		}

		mCountry = aCountry;
		mType = aType;
		mLocation = aLocation;
	}


	// ** IMPLEMENTING UNIT ** ///


	public Country country()
	{
		assert(mCountry != null);
		return mCountry;
	}


	public Unit.Type type()
	{
		assert(mType != null);
		return mType;
	}


	public Location location()
	{
		assert(mLocation != null);
		return mLocation;
	}


	public Province province()
	{
		return location().province();
	}


	/**
	 * Gets a series of DAIDE tokens that are used to communicate
	 * this Unit within DAIDE.
	 *
	 * @return A Message containing DAIDE tokens.
	 */
	public Message getDaideTokens()
	{
		Message msg = new Message();
		msg.add("(");
		msg.addAll( country().getDaideTokens() );
		msg.addAll( type().getDaideTokens() );
		msg.addAll( location().getDaideTokens() );
		msg.add(")");
		return msg;
	}


	/**
	 * Compares this Unit to the provided Object. A Unit is the same
	 * if it is of the same class and all of its attributes are
	 * the == (same).
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o)
	{
		if(o == null)
		{
			return false;
		}

		// Exact class match: an instance of a subclass never equals a StdUnit, even with identical
		// attributes.
		if(this.getClass() != o.getClass())
		{
			return false;
		}

		Unit other = (Unit) o;
		// Attributes are compared with ==, not equals(), so two distinct but equivalent Location
		// objects make the units unequal.
		return( (this.country() == other.country())
			&& (this.type() == other.type())
			&& (this.location() == other.location())
		);
	}


	/**
	 * Generates a hash code for this object.
	 * @return The hashcode for the object, consistent with equals()
	 */
	public int hashCode()
	{
		// Equal units hold the very same three objects, so their hash codes always match.
		return this.country().hashCode()
			^ this.type().hashCode()
			^ this.location().hashCode();
	}


	/**
	 * Compares this StdUnit to another object.
	 * The ordering is by:
	 * <ol>
	 *  <li>Country
	 *  <li>Location
	 *  <li>Regular units before dislodged units
	 * </ol>
	 *
	 * @return a negative value if this object is less than the other, 0 if
	 * this object is equal to the other, a positive value if the other object
	 * is less than this object.
	 */
	public int compareTo(Object o)
	{
		// Throws ClassCastException if o is not a Unit.
		Unit other = (Unit) o;

		// Unit type is never compared, so two units with the same country and location compare as
		// 0 unless the other is a DislodgedUnit.
		int diff = this.country().compareTo(other.country());

		if( diff == 0 )
		{
			diff = this.location().compareTo(other.location());
		}

		// order 'real' units before 'dislodged' ones
		if( diff == 0 )
		{
			// Only the other side is checked, so this unit sorts before a dislodged one at the
			// same country and location.
			if(other instanceof DislodgedUnit)
			{
				diff = -1;
			}
		}

		return diff;
	}


	// ** INPUT / OUTPUT ** //


	public String shortDesc()
	{
		StringBuffer s = new StringBuffer();
		appendShortDesc(s, null);
		return s.toString();
	}


	public void appendShortDesc(StringBuffer s, Country aDefaultCountry)
	{
		assert(s != null);

		// FRA A BRE
		// F SPA/SC
		// A PIE

		if(country() != aDefaultCountry)
		{
			s.append(country().abbrev());
			s.append(' ');
		}

		s.append(type().code());
		s.append(' ');
		s.append(location().shortDesc());
	}


	public String longDesc()
	{
		StringBuffer s = new StringBuffer();
		appendLongDesc(s, null);
		return s.toString();
	}


	public void appendLongDesc(StringBuffer s, Country aDefaultCountry)
	{
		// country possessive name (unless the default country),
		// unit type description, location long description

		assert(s != null);

		// Same rule as the short form: the possessive name is left out only when the country is
		// the very same object as aDefaultCountry.
		if(country() != aDefaultCountry)
		{
			s.append(country().possessiveName());
			s.append(' ');
		}

		s.append(type().desc());
		s.append(' ');
		s.append(location().longDesc());
	}


	// ** Object methods *** //


	/**
	 * Gets a default short display string for a Unit.
	 */
	public String toString()
	{
		return shortDesc();
	}

}
