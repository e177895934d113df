/*
 * Holds the single unit an order acts on and derives the order's country and province from it. Two
 * orders are equal only when they are exactly the same class and name equal units, which matches
 * the unit-based hash; both description starters add the unit's text after the superclass's
 * opening.
 */
package dip.order;

import dip.map.Country;
import dip.map.Province;
import dip.position.StdUnit;

/**
 * Base class for orders given to a standard (non-dislodged) unit.
 */
public abstract class StdUnitOrder extends AbstractOrder
{
	private final StdUnit mUnit;


	protected StdUnitOrder(Order.Type aType, StdUnit aUnit)
	{
		super(aType);
		assert aUnit!=null;
		mUnit = aUnit;
	}


	public StdUnit unit()
	{
		assert mUnit!=null;
		return mUnit;
	}


	@Override
	public Country country()
	{
		return unit().country();
	}


	@Override
	public Province province()
	{
		return unit().province();
	}


	@Override
	public boolean equals(Object o)
	{
		if(o==null)
		{
			return false;
		}
		// Exact class match rather than instanceof, so different order kinds for one unit never
		// compare equal.
		if(this.getClass()!=o.getClass())
		{
			return false;
		}

		final StdUnitOrder other = (StdUnitOrder)o;

		return ( this.unit().equals(other.unit()) );
	}


	@Override
	public int hashCode()
	{
		return this.unit().hashCode();
	}
	
	
	@Override
	protected StringBuffer startShortDesc(String aOrderText)
	{
		StringBuffer s = super.startShortDesc(aOrderText);
		this.unit().appendShortDesc(s, this.country());
		return s;
	}


	@Override
	protected StringBuffer startLongDesc(String aOrderText)
	{
		StringBuffer s = super.startLongDesc(aOrderText);
		this.unit().appendLongDesc(s, this.country());
		return s;
	}

}
