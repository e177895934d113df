/*
 * Pairs an order set with a changeable display name and a Rating that scores a match against those
 * orders. Situation holds these as candidate answers, compares its best generated orders against
 * orders(), and uses rating() as the result of a match; completion is passed straight to the
 * wrapped set.
 */
package dip.tactics;

import dip.order.OrderException;
import dip.order.OrderSet;

/**
 *  A set of Expected orders. ExpectedOrders wraps a {@link OrderSet}, and
 *  adds a name and rating.
 *
 *
 */
public class ExpectedOrders
{
    private String mName = null;
    private Rating mRating = null;
    private final OrderSet mOrders;


    /**
     * Takes the name from the order set itself and defaults the rating to GOOD.
     */
    public ExpectedOrders(OrderSet orders)
    {
        this(orders.name(), Rating.GOOD, orders);
    }

    public ExpectedOrders(String name, Rating rating, OrderSet orders)
    {
        assert(name != null);
        assert(name.length() > 0);
        assert(rating != null);
        assert(orders != null);

        mName = name;
        mRating = rating;
        mOrders = orders;
    }

    public String name()
    {
        assert(mName != null);
        assert(mName.length() > 0);
        return mName;
    }

    public void setName(String newName)
    {
        assert(newName != null);
        assert(newName.length() > 0);
        mName = newName;
    }

    public Rating rating()
    {
        assert(mRating != null);
        return mRating;
    }

    public void setRating(Rating newRating)
    {
        assert(newRating != null);
        mRating = newRating;
    }
    
    /**
     * Example: name "Good" with rating GOOD gives "Good"; name "hold" with rating BEST gives "Best
     * (hold)".
     */
    public String fullName()
    {
        if(name().equals(rating().desc()))
        {
            return name();
        }
        
        StringBuffer s = new StringBuffer();
        s.append(rating().desc());
        s.append(" (");
        s.append(name());
        s.append(")");
        return s.toString();
    }

    /** String is the <em>Name</em> */
    public String toString()
    {
        return name();
    }

    public OrderSet orders()
    {
        assert(mOrders != null);
        return mOrders;
    }

    public boolean isComplete()
    {
        return orders().isComplete();
    }

    /**
     * Delegates to the wrapped set, and its OrderException propagates unchanged.
     */
    public void markComplete()
        throws OrderException
    {
        orders().markComplete();
    }
}
