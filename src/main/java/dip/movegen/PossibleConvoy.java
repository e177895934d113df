package dip.movegen;

import dip.map.Location;
import dip.order.ConvoyOrder;
import dip.order.ConvoyedMoveOrder;
import dip.order.HoldOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.ResultNote;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 *  Methods associated with doing a convoy order.
 *
 */
public class PossibleConvoy extends PossibleMove
{
    // fields
    private final List mFleets;     // List< StdUnit > of convoying fleets


    // constructors
    /**
     *
     *  Creates an order that can be evaluated or issued.
     *
     *  @param aFleets a List< StdUnit > of fleets that includes all fleets
     *                 necessary for the convoy
     */
    public PossibleConvoy( final TentativeMoves aExistingMoves,
                           final StdUnit aMainUnit,
                           final Location aDest,
                           final List aFleets )
    {
        // A fresh convoy has no supporters.
        this( aExistingMoves, aMainUnit, aDest, aFleets, Collections.EMPTY_LIST );
    }
    
    
    /**
     *
     *  Creates an order that can be evaluated or issued.
     *
     *  @param aFleets a List< StdUnit > of fleets that includes all fleets
     *                 necessary for the convoy
     */
    public PossibleConvoy( final TentativeMoves aExistingMoves,
                           final StdUnit aMainUnit,
                           final Location aDest,
                           final List aFleets,
                           final List aSupporters )
    {
        super( aExistingMoves, aMainUnit, aDest, aSupporters );
        assert aFleets != null;
        // A convoy with no fleets is a plain move and must be a PossibleMove instead.
        assert aFleets.size() > 0;
        // Not copied: every supported clone passes this same list on through convoyers().
        mFleets = aFleets;
    }
    
    
    // more methods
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
        assert canReceiveSupportFrom( aNewSupporter ): aNewSupporter;
        // The clone keeps the destination and fleets and gains one supporter.
        return new PossibleConvoy( existingMoves(), mainUnit(), destLoc(), convoyers(), buildSupportList(aNewSupporter) );
    }
    
    
    /**
     *
     *  Gets the List< StdUnit > of fleets.  The list must be non-null.
     *
     */
    public List convoyers()
    {
        assert mFleets != null;
        assert mFleets.size() > 0;
        return mFleets;
    }

    
    /**
     *
     *  Gets a description of this convoy order.
     *
     */
    public String desc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( mainUnit().shortDesc() );
        sb.append( " - " );
        sb.append( destLoc().shortDesc() );

        appendConvoyDesc( sb );

        appendSupportDesc( sb );

        appendScore( sb );

        return sb.toString();
    }
    
    
    /**
     *
     *  Appends the convoy desc.
     *
     */
    protected void appendConvoyDesc( final StringBuffer aSB )
    {
        assert aSB != null;

        boolean first = true;
        Iterator i = convoyers().iterator();
        while( i.hasNext() )
        {
            StdUnit fleet = (StdUnit)i.next();
            // Gives " via " before the first fleet and ", " before each later one.
            aSB.append( (first ? " via " : ", ") );
            // A foreign fleet is marked with its country abbreviation and unit type code, since an
            // own fleet needs no marker.
            if( fleet.country() != mainUnit().country() ) {
                aSB.append( fleet.country().abbrev() );
                aSB.append( ' ' );
                aSB.append( fleet.type().code() );
                aSB.append( ' ' );
            }
            aSB.append( fleet.location().shortDesc() );
            first = false;
        }
    }
    

    /**
     *
     *  Overriding superclass method; creates the order for the main unit.
     *
     */
    protected Order createMainOrder()
    {
        // The fleet locations are passed in the order held in convoyers.
        List fleets = new ArrayList();
        {
            Iterator i = convoyers().iterator();
            while( i.hasNext() )
            {
                StdUnit unit = (StdUnit)i.next();
                fleets.add( unit.location() );
            }
        }
        return new ConvoyedMoveOrder( mainUnit(), destLoc(), fleets );
    }


    /**
     *
     *  Overriding superclass method; creates support and convoy orders.
     *
     */
    protected void issueAssistingOrders( final OrderSet aOrders,
                                         final int aSequence,
                                         int aOrderNumber ) throws OrderException
    {
        assert aOrders != null;
        assert aOrders.position() == phase().position();

        // fleet assist orders
        {
            Iterator i = convoyers().iterator();
            while( i.hasNext() )
            {
                StdUnit unit = (StdUnit)i.next();
                assert unit.location().canConvoyVia();

                // Numbers start at 1, since 0 is the main order. For sequence 3 and two fleets
                // this gives "#3-1" and "#3-2".
                final String desc =  "#" + aSequence + "-" + (++aOrderNumber) + ": " + details();

                Order prevorder = aOrders.getOrder( unit.province() );
                if( prevorder != null ) {
                    // An existing hold for the fleet is allowed. Any other order already given to
                    // it raises OrderException.
                    if( !(prevorder instanceof HoldOrder) ) {
                        throw new OrderException( this + " convoy by " + unit +
                                                  " conflicts with " + prevorder );
                    }
                }
                Order neworder = new ConvoyOrder( unit, mainUnit(), destProv() );
                // A convoy built from a route found by the generator is expected to be legal.
                assert neworder.checkLegal() == null;

                aOrders.addOrder( neworder, new ResultNote(desc) );
            }
        }

        // assign other supports
        super.issueAssistingOrders( aOrders, aSequence, aOrderNumber );
    }

}
// EOF
