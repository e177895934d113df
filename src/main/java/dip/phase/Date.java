package dip.phase;

import dip.order.Order;

/**
 * Uniquely identifies a DIP game phase.
 */
public class Date implements Comparable
{
	private final int mYear;
	private final Phase.Type mPhaseType;
	private final Order.Type mOrderType;


	/**
	 * Creates Phase/Date.
	 * @param aYear year in integer form; must be ≥ 0.
	 * @param aPhaseType Diplomacy phase; must not be null.
	 * @param aOrderType Order type; must not be null.
	 */
	public Date(final int aYear, final Phase.Type aPhaseType, final Order.Type aOrderType)
	{
		// These checks are asserts, so they only run when assertions are enabled. The year must be
		// 0 or more, which keeps the year subtraction in compareTo from overflowing.
		assert(aYear >= 0) : aYear;
		assert(aPhaseType != null);
		assert(aOrderType != null);

		this.mYear		= aYear;
		this.mPhaseType = aPhaseType;
		this.mOrderType	= aOrderType;
	}



	////////////////////////////// ACCESSORS (GETTERS/SETTERS) ////////////////////////////

	public int year()
	{
		return this.mYear;
	}


	public Phase.Type phaseType()
	{
		assert(this.mPhaseType != null);
		return this.mPhaseType;
	}


	public Order.Type orderType()
	{
		assert(this.mOrderType != null);
		return this.mOrderType;
	}



	//////////////////////////////////// STRING METHODS ////////////////////////////////////

	/**
	 * Short description. Ex: <code>S1901M</code>
	 * @return Short (compact) description of this Phase
	 */
	public String shortDesc()
	{
		// Phase code, then year, then order code, with no separators and no zero padding. For
		// example, SPRING in 1901 starts "S1901".
		final StringBuffer s = new StringBuffer();
		s.append( this.phaseType().code() );
		s.append( this.year() );
		s.append( this.orderType().code() );
		return s.toString();
	}


	/**
	 * Long description. Ex: <code>Spring 1901 Moves</code>
	 * @return Long (descriptive) description of this Phase
	 */
	public String longDesc()
	{
		final StringBuffer s = new StringBuffer();
		s.append( this.phaseType().desc() );
		s.append( ' ' );
		s.append( this.year() );
		s.append( ' ' );
		s.append( this.orderType().desc() );
		return s.toString();
	}


	public String toString()
	{
		return shortDesc();
	}



	//////////////////////////////////// EQUALS/HASHCODE ////////////////////////////////////

	/**
	 * Compares equality.
	 * @param o other object
	 */
	public boolean equals(final Object o)
	{
		if(o == null)
		{
			return false;
		}

		if(this.getClass() != o.getClass()) {
			return false;
		}

		final Date other = (Date)o;
		// Types are compared with ==, so equality depends on each type being a single shared
		// constant.
		return ( this.year() == other.year() &&
				 this.phaseType() == other.phaseType() &&
				 this.orderType() == other.orderType() );
	}



	public int hashCode()
	{
		// Equal dates have identical fields, so they always produce the same hash, as equals
		// requires.
		return ( year() ^ phaseType().hashCode() ^ orderType().hashCode() );
	}


	//////////////////////////////////// COMPARABLE ////////////////////////////////////

	public int compareTo(final Object o)
	{
		// Throws ClassCastException for a non-Date and NullPointerException for null. Dates order
		// by year, then phase type, then order type.
		final Date other = (Date)o;

		// test year
		int i = this.year() - other.year();

		// test phase type
		if(i == 0) {
			i = this.phaseType().compareTo(other.phaseType());
		}

		// test order type
		if(i == 0) {
			i = this.orderType().compareTo(other.orderType());
		}

		return i;
	}



	public boolean before(final Date other) {
		return ( compareTo(other) < 0 );
	}


	public boolean after(final Date other) {
		return ( compareTo(other) > 0 );
	}


	/**
	 * Retrieves the number of moves til a build or disband phase.
	 * Used to calculate build ordinals.
	 * @return Number of moves til a build or disband phase
	 */
	public int getMovesTilBuild()
	{
		// Easy cases:
		if(this.phaseType() == Phase.SPRING && this.orderType() == Order.MOVES) {
			// Spring Moves still has Spring and Fall moves ahead of the Winter builds. That gives
			// 2.
			return 2;
		}
		else if(this.phaseType() == Phase.SPRING && this.orderType() == Order.RETREATS) {
			return 1;
		}
		else if(this.phaseType() == Phase.FALL && this.orderType() == Order.MOVES) {
			return 1;
		}
		else if(this.phaseType() == Phase.FALL && this.orderType() == Order.RETREATS) {
			// Fall Retreats and Winter Builds have no moves left before the adjustment.
			return 0;
		}
		else if(this.phaseType() == Phase.WINTER && this.orderType() == Order.BUILDS) {
			return 0;
		}

		// With assertions on, the assert fails first. With them off, any other phase/order pair
		// throws.
		assert(false) : this;
		throw new UnsupportedOperationException("unknown date: " + this);
	}




	/**
	 * Converts the given information into a Date.
	 * @param aInput Phase, Year, and (optionally) OrderGroup type to lookup
	 * @return The matching phase, or <code>null</code> if not found
	 */
	public static Date parse(final String aInput)
	{
		// Whitespace is skipped wherever it appears. Every digit goes to the year. Non-digits
		// before the first digit form the phase, and those after it form the order. "Spring 1901
		// Moves" splits as "Spring", "1901", "Moves". "F19x01" gives year "1901" and order "x".
		assert(aInput != null);
		assert(aInput.length() > 0);

		// extract phase
		final StringBuffer phaseText = new StringBuffer();
		final StringBuffer yearText = new StringBuffer();
		final StringBuffer orderText = new StringBuffer();

		// iterate over each char
		for(int i = 0; i < aInput.length(); i++)
		{
			final char c = aInput.charAt(i);

			// ignore whitespace
			if( Character.isWhitespace(c) )
			{
				// do nothing
			}
			// digit = year
			else if( Character.isDigit(c) )
			{
				yearText.append(c);
			}
			// phase type
			else if(yearText.length() == 0)
			{
				phaseText.append(c);
			}
			// order type
			else
			{
				orderText.append(c);
			}
		}

		// did we get a phase?
		if(phaseText.length() == 0)
		{
			return null;
		}

		// determine phase
		final Phase.Type phase = Phase.Type.parse( phaseText.toString() );
		if(phase == null)
		{
			return null;
		}


		// did we get a year?
		if(yearText.length() == 0)
		{
			return null;
		}

		// determine year
		final int year;
		try
		{
			// A digit string too large for an int throws here, so parse returns null. A '-' is not
			// a digit, so it lands in the phase text.
			year = Integer.parseInt( yearText.toString() );
		}
		catch(final NumberFormatException e)
		{
			return null;
		}


		// get order type
		// optional; if not specified (length == 0), then...
		//		WINTER = Builds
		// 		all else = null
		final Order.Type order;
		if(orderText.length() > 0)
		{
			// An order text that cannot be parsed gives null here, and parse then returns null.
			order = Order.Type.parse( orderText.toString() );
		}
		else
		{
			// Only Winter may leave out the order type, which defaults to Builds. Any other phase
			// without one yields null.
			if(phase == Phase.WINTER) {
				order = Order.BUILDS;
			}
			else {
				order = null;
			}

		}

		if(order == null)
		{
			return null;
		}

		// all done!
		return new Date(year, phase, order);
	}
}
