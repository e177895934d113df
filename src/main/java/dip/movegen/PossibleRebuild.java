/*
 * Represents disbanding one of our dislodged units in the fall while recording where it is to be
 * rebuilt at a buildable center. createRawScores rewards the rebuild location and lightly
 * penalizes the unit's other retreat locations, so the inherited PossibleOrder scoring weighs this
 * order against what the TentativeRetreats container already holds. issueOrders then emits a plain
 * disband, carrying the intended rebuild only as text in the result note.
 */
package dip.movegen;

import dip.map.Location;
import dip.map.Province;
import dip.order.DisbandOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.ResultNote;
import dip.phase.Phase;
import dip.position.DislodgedUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
    Disbands a dislodged unit in the fall, with the intent of rebuilding it
    at a buildable center.
*/
public class PossibleRebuild extends DislodgedUnitOrder
{
    private final Location mRebuildLocation;

    public PossibleRebuild(TentativeRetreats orderEvaluator, DislodgedUnit unit, Location rebuildLocation)
    {
        super(orderEvaluator, unit);

        assert phase().type() == Phase.FALL: phase();

        assert rebuildLocation != null;
        // The rebuild location's province must be one of the buildable centers of the dislodged
        // unit's own country.
        assert position().buildableCenters(unit.country()).contains(rebuildLocation.province());

        mRebuildLocation = rebuildLocation;
    }

    public Location rebuildLocation()
    {
        assert mRebuildLocation != null;
        return mRebuildLocation;
    }

    public Province rebuildProvince()
    {
        return rebuildLocation().province();
    }


    // from superclass
    public String desc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("disband ");
        sb.append(unit().shortDesc());
        sb.append(" and rebuild ");
        sb.append(rebuildLocation().unitType().code());
        sb.append(" ");
        sb.append(rebuildLocation().shortDesc());
        appendScore(sb);
        return sb.toString();
    }


    public boolean equals(Object o)
    {
        if(!super.equals(o))
            return false;

        PossibleRebuild other = (PossibleRebuild)o;
        // The cast assumes o is a PossibleRebuild once super.equals accepts it. A distinct but
        // equal Location object does not match, and hashCode stays consistent because equal
        // rebuilds share the same Location instance.
        return rebuildLocation() == other.rebuildLocation(); // reference equality
    }

    public int hashCode()
    {
        return super.hashCode() ^ rebuildLocation().hashCode();
    }


    // from superclass
    protected List createRawScores()
    {
        List list = new ArrayList();

        // rebuild
        list.add( new LocationScore(this, rebuildLocation(), 1D) );

        // any other retreat points are bad
        Iterator i = unit().retreats().iterator();
        while(i.hasNext())
        {
            Location loc = (Location)i.next();
            // The reference check keeps the rebuild location from being both rewarded and
            // penalized. A -0.1 only counts as good when the container has no higher score for
            // that province; an existing -0.1 there makes this one skipped.
            if(loc != rebuildLocation())
                list.add( new LocationScore(this, loc, -.1D) );
        }

        return list;
    }


    // from abstract superclass
    public void issueOrders(OrderSet orders, int count)
        throws OrderException
    {
        assert orders != null;
        assert orders.position() == phase().position();

        // One order per province: an existing order for the unit's province makes this rebuild
        // conflict rather than overwrite it.
        Order prev = orders.getOrder( unit().province() );
        if(prev != null)
            throw new OrderException(this+" conflicts with existing "+prev);

        // the issued order is a disband; the intended rebuild goes in the result note
        StringBuffer sb = new StringBuffer();
        sb.append("rebuild ");
        sb.append(rebuildLocation().unitType().code());
        sb.append(" ");
        sb.append(rebuildLocation().shortDesc());
        sb.append(" ");
        // details() runs the scoring if it has not run yet and lists the non-zero good, skipped
        // and replaced scores.
        sb.append(details());

        orders.addOrder(new DisbandOrder(unit()), new ResultNote(sb.toString()));
    }

}
