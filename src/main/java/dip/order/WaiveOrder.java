package dip.order;

import dip.daide.Message;
import dip.map.Country;
import dip.map.Province;
import dip.map.Unit;
import dip.map.gui.MapGraphics;
import dip.position.Position;

/**
 * <p>The order to waive a build.
 *
 */
public class WaiveOrder extends AbstractOrder
{
	private final Country mCountry;


	/**
	 * Creates a waive order for the given country.
	 */
	public WaiveOrder(Country aCountry)
	{
		super(Order.BUILDS);
		assert aCountry!=null;

		mCountry = aCountry;
	}


	public Country country()
	{
		assert mCountry!=null;
		return mCountry;
	}


	public Province province()
	{
		// A waive is tied to a country, not to any Province.
		return null;
	}


	public boolean equals(Object o)
	{
		if(o==null)
		{
			return false;
		}
		if(this.getClass()!=o.getClass())
		{
			return false;
		}

		final WaiveOrder other = (WaiveOrder)o;
		// One waive per country: two waives for the same country are always equal.
		return ( this.country()==other.country() );
	}


	public int hashCode()
	{
		return this.country().hashCode();
	}


	public String shortDesc()
	{
		return startShortDesc("Waive").toString();
	}


	public String longDesc()
	{
		return startLongDesc("Waive Build").toString();
	}


	@Override
	public Message getDaideTokens()
	{
		Message msg = new Message();
		msg.add("(");
		msg.addAll(this.country().getDaideTokens());
		msg.add("WVE");
		msg.add(")");
		return msg;
	}


	@Override
	/**
	 * For waive orders, this always returns null -- waive orders are
	 * always legal because of how they are processed, not their intrinsic
	 * properties.
	 */
	public ResultNote checkLegal()
	{
		return null;
	}


	@Override
	public ResultNote checkValid(Position aPosition)
	{
		assert aPosition!=null;
		assert aPosition.dislodgedUnitCount()==0 : aPosition;

		ResultNote note = this.checkLegal();
		if(note!=null)
		{
			return note;
		}
		
		// A waive is valid only when the country has a positive adjustment count, meaning at least
		// one build is available. Zero or a negative count yields NOBUILDS.
		if(aPosition.adjustCount(this.country())<=0)
		{
			return ResultNote.NOBUILDS;
		}

		return null;
	}


	/**
	 * Returns null.
	 */
	public Unit successUnit()
	{
		// A waive creates no unit.
		return null;
	}
	
	
	public void draw(MapGraphics g)
	{
		// Nothing is drawn for a waive.
		assert g!=null;
	}
}
