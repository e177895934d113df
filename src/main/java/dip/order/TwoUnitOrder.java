/*
 * Adds a second unit to a standard unit order and fixes the order type to moves; equality and hash
 * both fold in that unit, and success leaves the acting unit itself in place.
 */
package dip.order;

import dip.map.Unit;
import dip.position.StdUnit;

/**
 * Base class for orders that involve a second unit.
 */
abstract class TwoUnitOrder extends StdUnitOrder
{
	private final StdUnit mOtherUnit;
	
	
	protected TwoUnitOrder(StdUnit aThisUnit, StdUnit aOtherUnit)
	{
		super(Order.MOVES, aThisUnit);
		assert aOtherUnit!=null;
		mOtherUnit = aOtherUnit;
	}
	
	
	public StdUnit otherUnit()
	{
		assert mOtherUnit!=null;
		return mOtherUnit;
	}
	
	
	public boolean equals(Object o)
	{
		if(!super.equals(o))
		{
			return false;
		}
		final TwoUnitOrder other = (TwoUnitOrder)o;
		
		return this.otherUnit().equals(other.otherUnit());
	}


	public int hashCode()
	{
		return super.hashCode() ^ this.otherUnit().hashCode();
	}
	
	
	/** Always returns this.unit() */
	public Unit successUnit()
	{
		return unit();
	}
}
