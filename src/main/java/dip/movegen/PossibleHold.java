package dip.movegen;

import dip.map.Location;
import dip.order.HoldOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.ResultNote;
import dip.order.SupportHoldOrder;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 *  This represents a normal hold order.
 *
 */
public class PossibleHold extends SupportableOrder
{
    // constructors
    /**
     *
     *  Creates an order that can be evaluated or issued.
     *
     */
    public PossibleHold( final TentativeMoves aExistingMoves, final StdUnit aMainUnit )
    {
        super( aExistingMoves, aMainUnit );
    }
    
    
    /**
     *
     *  Creates an order that can be evaluated or issued.
     *
     */
    public PossibleHold( final TentativeMoves aExistingMoves,
                         final StdUnit aMainUnit,
                         final List aSupporters )
    {
        super( aExistingMoves, aMainUnit, aSupporters );
    }


    /**
     *
     *  Overriding superclass method; creates a clone with the new supporter
     *  added.
     *
     */
    public SupportableOrder createSupportedClone( final StdUnit aNewSupporter )
    {
        assert aNewSupporter != null;
        assert position().units().contains( aNewSupporter ): aNewSupporter;
        // The supporter must be a unit on the board and one this hold accepts.
        assert canReceiveSupportFrom( aNewSupporter );
        // Builds a new hold with one more supporter; this order itself is not changed.
        return new PossibleHold( existingMoves(), mainUnit(), buildSupportList(aNewSupporter) );
    }


    /**
     *
     *  Overriding superclass method; gets the unit's location
     *
     */
    public Location destLoc()
    {
        // A hold's destination is where the unit stands, so supports and scores aim at its own
        // location.
        return mainUnit().location();
    }


    /**
     *
     *  Gets a description of this hold order.
     *
     */
    public String desc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( mainUnit().shortDesc() );
        sb.append( " Hold" );

        appendSupportDesc( sb );

        appendScore( sb );

        return sb.toString();
    }
    
    
    /**
     *
     *  This method returns whether the Order's base hold score is still < 1.0.
     *  If it is, it may be advantageous to obtain more support, no matter what.
     *
     */
    public boolean canUseMoreSupport()
    {
        // Scored afresh on each call. When the success chance reaches 1.0, generateSupports adds
        // no more supporters.
        return new SupportedHoldScore( this ).result().successChance() < 1.0;
    }
    

    /**
     *
     *  Gets the List< Score > for this order.
     *
     */
    protected List createRawScores()
    {
        List list = new ArrayList();
        // The combined hold score comes first, then one SimpleHoldScore per supporter for the cost
        // of tying that unit down.
        list.add( new SupportedHoldScore(this) );

        Iterator i = supporters().iterator();
        while( i.hasNext() )
        {
            StdUnit unit = (StdUnit)i.next();
            list.add( new SimpleHoldScore( this, unit ) );
        }

        return list;
    }


    /**
     *
     *  Add this Order to the given OrderSet.
     *
     */
    protected void issueMainOrder( final OrderSet aOrders, final int aSequence ) throws OrderException
    {
        assert aOrders != null;
        assert aOrders.position() == phase().position();

        // check to make sure it doesn't conflict
        final Order prevorder = aOrders.getOrder( mainUnit().province() );
        // An existing order in the province is accepted only if its success unit is our main unit.
        // In that case no hold is added.
        if( prevorder != null )
        {
            if( prevorder.successUnit() != mainUnit() ) {
                throw new OrderException( this + " conficts with existing: " + prevorder );
            }
            // there is an order for us (a support order?); we aren't conflicting with it
            return;
        }

        // create hold order
        aOrders.addOrder( new HoldOrder(mainUnit()), new ResultNote("#" + aSequence + "-0: " + details()) );
    }


    /**
     *
     *  Gets a support order for the associated unit.
     *
     */
    protected Order createSupportOrder( final StdUnit aUnit )
    {
        // The supporter backs the main unit holding in place.
        return new SupportHoldOrder( aUnit, mainUnit() );
    }

}
// EOF
