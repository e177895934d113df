package dip.order;

import dip.position.Position;

/**
 *  OrderSet Factory class.
 */
public class OrderSetFactory
{    
    /**
     * No instances; OrderSets are made only through create().
     */
    private OrderSetFactory()
    {
        
    }
    
    /**
     * Creates an OrderSet with a specified name and type for use with
     * a specified Position.
     * 
     * @param aName  the name of the OrderSet
     * @param aPosition the Position for use with this OrderSet
     * @param aType  the type of Orders in this OrderSet, as 
     *   per <code>Order.MOVES, Order.RETREATS</code>, or
     *   <code>Order.BUILDS</code>.
     * @return an OrderSet object
     */
    public static OrderSet create(String aName, Position aPosition, Order.Type aType)
    {
        assert aName != null;
        assert aName.length() > 0;
        assert aPosition != null;
        assert aPosition.isComplete();
        assert aType != null;
        
        // Types are compared by identity with the three Order constants. Any other value trips the
        // assert, or throws UnsupportedOperationException when assertions are off.
        if(aType == Order.MOVES)
        {
            return new MovementOrderSet(aName, aPosition);
        }
        else if(aType == Order.RETREATS)
        {
            return new RetreatOrderSet(aName, aPosition);
        }
        else if(aType == Order.BUILDS)
        {
            // BUILDS is also the type of RemoveOrder, so this one set holds both builds and
            // removals.
            return new AdjustmentOrderSet(aName, aPosition);
        }
        else
        {
            assert false : aType;
            throw new UnsupportedOperationException("unknown order type: " + aType);
        }
    }
}
