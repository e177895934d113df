package dip.order;

import dip.map.Country;
import dip.position.Position;
import dip.position.StdUnit;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 *  A MovementOrderSet is used to issue orders during the movement phase of the game.
 */
public class MovementOrderSet extends OrderSet
{
	private static final Logger sLogger = Logger.getLogger(MovementOrderSet.class);
	
    protected MovementOrderSet(String aName, Position aPosition)
    {
        super(aName, aPosition, Order.MOVES);
    }

   
    /**
     * Creates default orders for units that are owned by <code>aCountry</code>.
     * 
     * <p>If there is no order set for a unit <i>X</i>, a <code>HoldOrder</code>
     * will be generated for <i>X</i>.
     * 
     * <p>The order set need not be marked complete before calling this method.
     * 
     * @param aCountry  the Country to generate default orders for
     * @throws OrderException  if the the default orders can't be generated. Use
     * defensive programming to avoid this exception does not occur.
     */
    public void createDefaultOrders(Country aCountry) throws OrderException
    {
        assert aCountry != null;
        
        // we could use Unit[] units(Country aCountry), but we really
        // need to handle StdUnits
        Iterator i = position().units(aCountry).iterator();
        while(i.hasNext())
        {
        	StdUnit unit = (StdUnit) i.next();
        	// Only provinces with no order yet get a HoldOrder, so an order already given is kept
        	// and a second call adds nothing.
        	if(getOrder(unit.province()) == null)
        	{
        		// addOrder throws OrderException once the set is marked complete, or if
        		// HoldOrder's type isn't MOVES; that exception leaves this method, and holds added
        		// before it stay.
        		addOrder(new HoldOrder(unit));
        	}
        }
    }
}
