package dip.map;

import dip.daide.Message;
import dip.util.EnumeratedType;

/**
 * A unit on the map: owned by a country, of a type, in a location.
 *
 * @see dip.position.StdUnit
 * @see dip.position.DislodgedUnit
 */
public interface Unit
{
	/** An army, which moves on land. */
	public static final Type ARMY = new Type("A", "Army", "AMY");

	/** A fleet, which moves on water and along coasts. */
	public static final Type FLEET = new Type("F", "Fleet", "FLT");


	/** The country that controls the unit. */
	public Country country();

	/** The type of unit. */
	public Type type();

	/** The location of the unit. */
	public Location location();

	/** The province of the unit's location. */
	public Province province();

	/** The DAIDE tokens for this unit, for example ( FRA AMY PAR ). */
	public Message getDaideTokens();


	/**
	 * The type of a unit: Army or Fleet.
	 */
	public static final class Type extends EnumeratedType
	{
		private final String mDaideToken;

		private Type(String aCode, String aDesc, String aDaideToken)
		{
			super(aCode, aDesc);
			mDaideToken = aDaideToken;
		}

		/**
		 * The location type a unit of this type takes when none is named:
		 * land for armies, water for fleets. Looked up on demand, because
		 * Location.Type's constants refer to the unit types.
		 */
		public Location.Type defaultLocation()
		{
			return (this == ARMY) ? Location.LAND : Location.WATER;
		}

		/** The DAIDE token for this type: AMY or FLT. */
		public Message getDaideTokens()
		{
			return new Message(mDaideToken);
		}

		/**
		 * Parses a unit type from its code (A, F), its name (Army, Fleet)
		 * or its DAIDE token (AMY, FLT), ignoring case.
		 *
		 * @return the Type, or null if the input is not recognized
		 */
		public static Type parse(String aInput)
		{
			if(aInput == null)
			{
				return null;
			}

			String s = aInput.trim().toUpperCase();
			if(s.equals("A") || s.equals("ARMY") || s.equals("AMY"))
			{
				return ARMY;
			}
			else if(s.equals("F") || s.equals("FLEET") || s.equals("FLT"))
			{
				return FLEET;
			}
			return null;
		}
	}
}
