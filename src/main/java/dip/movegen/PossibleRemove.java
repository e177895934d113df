/*
 * Represents removing one of our units while our country has a negative adjust count. Its single
 * raw score puts -1 on the unit's own location. issueOrders turns it into a RemoveOrder unless the
 * order set already holds an order for that province.
 */
package dip.movegen;

import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.RemoveOrder;
import dip.order.ResultNote;
import dip.position.StdUnit;

import java.util.Collections;
import java.util.List;

/**
    Removes a unit of a country that has more units than it may keep
*/
public class PossibleRemove extends PossibleOrder
{
    private final StdUnit mUnit;

    public PossibleRemove(TentativeRemoves orderEvaluator, StdUnit unit)
    {
        super(orderEvaluator);

        assert unit != null;
        assert position().units().contains(unit): unit;
        // A negative adjust count means the country has more units than it may keep, so removals
        // are only valid then.
        assert position().adjustCount(unit.country()) < 0;
        assert unit.country() == ourCountry(): unit;

        mUnit = unit;
    }

    public StdUnit unit()
    {
        assert mUnit != null;
        return mUnit;
    }

    // from superclass
    public String desc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("remove ");
        sb.append(unit().shortDesc());

        appendScore(sb);
        return sb.toString();
    }


    public boolean equals(Object o)
    {
        if(o == null)
            return false;

        if(this.getClass() != o.getClass())
            return false;

        // Equality depends only on the unit, not on the TentativeRemoves container, and hashCode
        // follows the unit to match.
        PossibleRemove other = (PossibleRemove)o;
        return this.unit().equals(other.unit());
    }

    public int hashCode()
    {
        return unit().hashCode();
    }


    // from superclass
    protected List createRawScores()
    {
        // With no prior score for this location the -1 lands in goodScores; if the container
        // already scores it higher, for example at 0, the -1 is skipped.
        return Collections.singletonList(
                new LocationScore(this, unit().location(), -1D )
            );
    }


    // from abstract superclass
    public void issueOrders(OrderSet orders, int count)
        throws OrderException
    {
        assert orders != null;
        assert orders.position().adjustCount(ourCountry()) < 0;
        assert orders.position() == phase().position();

        // A prior order for the unit's province makes this removal conflict and raises
        // OrderException.
        Order prev = orders.getOrder( unit().province() );
        if(prev != null)
            throw new OrderException(this+" conflicts with existing "+prev);

        orders.addOrder(new RemoveOrder(unit()), new ResultNote(details() ) );
    }
}
