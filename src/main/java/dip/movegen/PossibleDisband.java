/*
 * Builds a candidate disband order for a dislodged unit during retreats. desc gives a readable
 * label with the score appended, and createRawScores adds no scores. issueOrders adds a
 * DisbandOrder to an OrderSet, but throws OrderException if that unit's province already has an
 * order.
 */
package dip.movegen;

import dip.order.DisbandOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.ResultNote;
import dip.position.DislodgedUnit;

import java.util.Collections;
import java.util.List;

/**
 *
 *  This represents a disband (or 'retreat to nowhere') order.
 *
 */
public class PossibleDisband extends DislodgedUnitOrder
{

    public PossibleDisband( final TentativeRetreats aOrderEvaluator, final DislodgedUnit aUnit )
    {
        super( aOrderEvaluator, aUnit );
    }

    public String desc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "disband " );
        sb.append( unit().shortDesc() );

        appendScore( sb );

        return sb.toString();
    }


    protected List createRawScores()
    {
        return Collections.EMPTY_LIST;
    }


    public void issueOrders( final OrderSet aOrders, final int aSequence ) throws OrderException
    {
        assert aOrders != null;
        assert aOrders.position() == phase().position();

        // check to make sure it doesn't conflict
        final Order prev = aOrders.getOrder( unit().province() );
        // Any earlier order for this province counts as a conflict, even one for the same unit, so
        // nothing already in the set is replaced.
        if( prev != null ) {
            throw new OrderException( this + " conflicts with existing " + prev );
        }

        // create disband order
        aOrders.addOrder( new DisbandOrder(unit()), new ResultNote(details()) );
    }

}
// EOF
