package dip.movegen;

import dip.order.BuildOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.ResultNote;
import dip.position.StdUnit;

import java.util.Collections;
import java.util.List;

/**
 *
 *  This represents a build order.
 *
 */
public class PossibleBuild extends PossibleOrder
{
    // fields
    private final StdUnit mUnit;  // is final


    // constructor
    /**
     *
     *  Creates an order that can be evaluated or issued.
     *
     */
    public PossibleBuild( final TentativeBuilds aOrderEvaluator, final StdUnit aUnit )
    {
        super( aOrderEvaluator );
        assert aUnit != null;
        // A build needs a positive adjustment count for the country and a province in which it may
        // build.
        assert position().adjustCount( aUnit.country() ) > 0;
        assert position().canBuildIn( aUnit.province(), aUnit.country() );

        // The unit is fixed for the life of the order; equals and hashCode depend on it.
        mUnit = aUnit;
    }


    // accessors

    /**
     *
     *  Gets Unit belonging to this order
     *
     */
    public StdUnit unit()
    {
        assert mUnit != null;
        return mUnit;
    }


    // other methods

    public String desc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( "build " );
        sb.append( unit().shortDesc() );

        appendScore( sb );

        return sb.toString();
    }

    public boolean equals( final Object aObj )
    {
        if( aObj == null ) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals a PossibleBuild.
        if( !(this.getClass() == aObj.getClass()) ) {
            return false;
        }
        PossibleBuild other = (PossibleBuild)aObj;
        // Two builds are equal when they build the same unit, whatever their scores.
        return  unit().equals( other.unit() );
    }

    public int hashCode()
    {
        return unit().hashCode();
    }

    /**
     *
     *  Creates a single score for a location
     *
     */
    protected List createRawScores()
    {
        // A build is scored only by the location it creates the unit in.
        return Collections.singletonList( new LocationScore( this, unit().location() ) );
    }


    /**
     *
     *  Issues the build order to the given OrderSet
     *
     */
    public void issueOrders( final OrderSet aOrders, final int aSequence ) throws OrderException
    {
        assert aOrders != null;
        assert aOrders.position() == phase().position();

        // check to make sure it doesn't conflict
        final Order prev = aOrders.getOrder( unit().province() );
        // Any order already in the province blocks the build, and nothing is added.
        if( prev != null ) {
            throw new OrderException( this + " conflicts with existing " + prev );
        }

        // create build order
        aOrders.addOrder( new BuildOrder(unit()), new ResultNote(details()) );
    }

}
// EOF
