package dip.movegen;

import dip.map.Location;
import dip.order.MoveOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.ResultNote;
import dip.order.SupportMoveOrder;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *
 *  This represents a normal move.
 *
 */
public class PossibleMove extends SupportableOrder
{
    // fields
    private final Location mDestLoc;
    
    
    // constructor
    /**
     *
     *  Creates an order that can be evaluated or issued.
     *
     */
    public PossibleMove( final TentativeMoves aExistingMoves,
                         final StdUnit aMainUnit,
                         final Location aDestLoc )
    {
        // A fresh move has no supporters.
        this( aExistingMoves, aMainUnit, aDestLoc, Collections.EMPTY_LIST );
    }
    

    /**
     *
     *  Creates an order that can be evaluated or issued.
     *
     */
    public PossibleMove( final TentativeMoves aExistingMoves,
                         final StdUnit aMainUnit,
                         final Location aDestLoc,
                         final List aSupporters )
    {
        super( aExistingMoves, aMainUnit, aSupporters );
        assert aDestLoc != null;
        // The destination location must suit the unit's type, so a fleet needs a sea or coast
        // location.
        assert aDestLoc.unitType() == aMainUnit.type();

        mDestLoc = aDestLoc;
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
        assert canReceiveSupportFrom( aNewSupporter );
        // The clone keeps the destination and gains one supporter.
        return new PossibleMove( existingMoves(), mainUnit(), destLoc(), buildSupportList(aNewSupporter) );
    }


    public Location destLoc()
    {
        assert mDestLoc != null;
        return mDestLoc;
    }


    /**
     *
     *  Gets a description of this move order.
     *
     */
    public String desc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( mainUnit().shortDesc() );
        sb.append( " - " );
        sb.append( destLoc().shortDesc() );

        appendSupportDesc( sb );

        appendScore( sb );

        return sb.toString();
    }
    
    
    /**
     *
     *  This method returns whether the Order's base move score is still < 1.0.
     *  If it is, it may be advantageous to obtain more support, no matter what.
     *
     */
    public boolean canUseMoreSupport()
    {
        // Scored afresh on each call. When the success chance reaches 1.0, generateSupports adds
        // no more supporters.
        return new SupportedMoveScore( this ).result().successChance() < 1.0;
    }


    public boolean equals( final Object aObj )
    {
        if( !super.equals(aObj) ) {
            return false;
        }
        PossibleMove other = (PossibleMove)aObj;
        // Destinations are compared by identity, so two distinct Location objects never match.
        return mDestLoc == other.mDestLoc;
    }

    public int hashCode()
    {
        // The destination is mixed into the hash so that moves to different locations usually hash
        // apart.
        return super.hashCode() ^ mDestLoc.hashCode();
    }


    /**
     *
     *  Collects the Scores associated with this order.  Provides at least the
     *  SupportedMoveScore and MoveOutScore.
     *
     */
    protected List createRawScores()
    {
        List list = new ArrayList();

        list.add( new SupportedMoveScore(this) );
        // Every move is also scored for leaving its source province.
        list.add( new MoveOutScore(this) );

        {
            Iterator i = supporters().iterator();
            while( i.hasNext() )
            {
                StdUnit unit = (StdUnit)i.next();
                list.add( new SimpleHoldScore( this, unit ) );
            }
        }
        {
            // Any convoying fleets are scored like supporters, as units tied down by this order.
            Iterator i = convoyers().iterator();
            while( i.hasNext() )
            {
                StdUnit unit = (StdUnit)i.next();
                list.add( new SimpleHoldScore( this, unit ) );
            }
        }

        // Callers get a read-only list.
        return Collections.unmodifiableList( list );
    }


    /**
     *
     *  Add this Order set to the given OrderSet.
     *
     */
    public void issueMainOrder( final OrderSet aOrders, final int aSequence ) throws OrderException
    {
        assert aOrders != null;
        assert aOrders.position() == phase().position();

        // check to make sure it doesn't conflict
        final Order prevorder = aOrders.getOrder( mainUnit().province() );
        // Unlike a hold, a move rejects any order already in the mover's province, even one for
        // the same unit.
        if( prevorder != null ) {
            throw new OrderException( this + " conficts with existing: " + prevorder );
        }

        // create move order
        final Order neworder = createMainOrder();
        assert neworder.checkLegal() == null;
        aOrders.addOrder( neworder, new ResultNote("#" + aSequence + "-0: " + details()) );
    }


    /**
     *
     *  Creates the unordered main order; can be overriden by subclasses in
     *  order to create MoveOrder subclasses.
     *
     *  This can be overriden by subclasses, but the contract is that it must
     *  not be sensitive to unit order.
     *
     */
    protected Order createMainOrder()
    {
        // The order is built from the main unit and destination only, not from the supporter list.
        return new MoveOrder( mainUnit(), destLoc() );
    }


    /**
     *
     *  Gets a support order for the associated unit.
     *
     */
    protected Order createSupportOrder( final StdUnit aUnit )
    {
        // The support names the destination province, not the exact location.
        return new SupportMoveOrder( aUnit, mainUnit(), destProv() );
    }

}
// EOF
