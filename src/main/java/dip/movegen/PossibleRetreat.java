/*
 * Represents retreating a dislodged unit to one of its legal retreat locations. Scoring gives the
 * destination +1 and each other retreat location -0.1, so the inherited comparison against the
 * TentativeRetreats container rewards claiming a destination that is not already scored.
 * issueOrders emits a RetreatOrder with the scoring details as its result note.
 */
package dip.movegen;

import dip.map.Location;
import dip.map.Province;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.ResultNote;
import dip.order.RetreatOrder;
import dip.position.DislodgedUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PossibleRetreat extends DislodgedUnitOrder
{
    private final Location mDestLoc;

    public PossibleRetreat(TentativeRetreats orderEvaluator, DislodgedUnit unit, Location dest)
    {
        super(orderEvaluator, unit);

        assert dest != null;
        // The destination must be a location the dislodged unit can legally retreat to.
        assert unit.isRetreat(dest);

        mDestLoc = dest;
    }

    public Location destLoc()
    {
        assert mDestLoc != null;
        return mDestLoc;
    }

    public Province destProv()
    {
        return destLoc().province();
    }

    // from superclass
    public String desc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( unit().shortDesc() );
        sb.append(" - ");
        sb.append( destLoc().shortDesc() );

        this.appendScore(sb);
        return sb.toString();
    }


    public boolean equals(Object o)
    {
        if(!super.equals(o))
            return false;

        PossibleRetreat other = (PossibleRetreat)o;
        // The destination is compared by reference, so equal retreats share one Location instance,
        // which keeps hashCode consistent.
        return destLoc() == other.destLoc(); // reference equality
    }

    public int hashCode()
    {
        return super.hashCode() ^ destLoc().hashCode();
    }


    // from superclass
    protected List createRawScores()
    {
        List list = new ArrayList();

        // good scores
        list.add( new LocationScore(this, destLoc(), 1D) );

        // any other retreat points are bad
        Iterator i = unit().retreats().iterator();
        while(i.hasNext())
        {
            Location loc = (Location)i.next();
            // The reference check excludes the destination itself; a unit with three retreat
            // locations yields one +1 score and two -0.1 scores.
            if(loc != destLoc())
                list.add( new LocationScore(this, loc, -.1D) );
        }

        return list;
    }


    // from abstract superclass
    public void issueOrders(OrderSet orders, int asequence)
        throws OrderException
    {
        assert orders != null;
        assert orders.position() == phase().position();

        // Only one order per province: a prior order for the unit's province raises
        // OrderException.
        Order prevorder = orders.getOrder( unit().province() );
        if(prevorder != null)
            throw new OrderException(this+" found previous order: "+prevorder);

        orders.addOrder(new RetreatOrder(unit(), destLoc()), new ResultNote(details()));
    }

}
