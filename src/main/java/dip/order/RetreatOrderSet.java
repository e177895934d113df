package dip.order;

import dip.map.Country;
import dip.position.DislodgedUnit;
import dip.position.Position;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Order set for the retreat phase.
 */
public class RetreatOrderSet extends OrderSet
{
	private static final Logger sLogger = Logger.getLogger(RetreatOrderSet.class);
	

	/*
	 * No public constructor.
	 */
	protected RetreatOrderSet(String aName, Position aPosition)
	{
		super(aName, aPosition, Order.RETREATS);
	}

	
	@Override
	public void createDefaultOrders(Country aCountry) throws OrderException
	{
		assert aCountry!=null;
		
		// create default Disband orders for dislodged units without an order
		Iterator i = this.position().dislodgedUnits(aCountry).iterator();
		DislodgedUnit unit;
		
		while(i.hasNext())
		{
			unit = (DislodgedUnit)i.next();
			// Orders are looked up by Province. Any existing order for a dislodged unit's Province
			// keeps that unit from getting a Disband.
			if(this.getOrder(unit.province())==null)
			{
				addOrder(new DisbandOrder(unit));
			}
		}
	}

}
