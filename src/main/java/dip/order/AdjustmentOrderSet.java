package dip.order;

import dip.map.Country;
import dip.position.Position;

import org.apache.log4j.Logger;

/**
 * Order set for adjustment phases.
 */
public class AdjustmentOrderSet extends OrderSet
{
	/** Standard log4j Logger for this class. */
    private static final Logger sLogger = Logger.getLogger(AdjustmentOrderSet.class);

	
	// must have a position
	protected AdjustmentOrderSet(final String aName, final Position aPosition)
	{
		super(aName, aPosition, Order.BUILDS);
	}
	
	
	/**
	 * Create default orders for the country:
	 *      -- a WaiveOrder for each extra build
	 *    
	 * @param aCountry
	 * @throws OrderException
	 */
	public void createDefaultOrders(Country aCountry) throws OrderException
	{
		assert aCountry != null;
		
		// Positive means builds are owed and negative means removals. Only the positive case is
		// filled here.
		int adjust = position().adjustCount(aCountry);
		
		if(adjust == 0)
		{
			return;
		}
		
		
		if(adjust > 0)
		{
			// Pads with waives until the country's count reaches adjust. For example, an adjust of
			// 3 with 1 order present adds 2 waives.
			while(count(aCountry) < adjust)
			{
				addOrder(new WaiveOrder(aCountry));		// will throw exception on invalidity
			}
		}
	}

}
