package dip.movegen;

import dip.map.ConvoyRoute;
import dip.map.Location;
import dip.map.Unit;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *
 *  Generates possible moves for use in the AI.
 *
 */
public class MoveGenerator extends Generator
{
    // fields
    private static final Logger sLogger = Logger.getLogger( MoveGenerator.class );
    

    /**
     *
     *  Constructor; creates MoveGenerator using the given TentativeMoves
     *  instance
     *
     */
    public MoveGenerator( TentativeOrders aExistingMoves )
    {
        super( aExistingMoves );
        // existingMoves() casts to TentativeMoves, so any other TentativeOrders would fail there
        // with a ClassCastException.
        assert aExistingMoves instanceof TentativeMoves;
    }


    /**
     *
     *  Return the associated existing moves object.
     *
     */
    public TentativeMoves existingMoves()
    {
        return (TentativeMoves)existingOrders();
    }


    /**
     *
     *  Override of superclass method; generates all possible movement-based
     *  orders.
     *
     */
    public List possibleOrders( final List aUnits )
    {
        assert aUnits != null;
        // Only these units get hold, move and convoy candidates; the rest of aUnits is looked at
        // only in the last pass.
        final List movable = existingMoves().movableUnits( aUnits );

        // although there are fewer possible supports when one or more units
        // haven't yet been ordered, we can still perform fairly effective
        // pruning by ignoring units that
        // (A) have already been issued orders, or
        // (B) can't reach either unit
        // (C) can't get to a province where support can have an effect
        // assert:    movable ⊆ canassist
        final List canassist = existingMoves().canAssistUnits( aUnits );
        // Every movable unit can also assist, so canassist is never smaller than movable.
        assert ( canassist.size() >= movable.size() );

        // incorporate other existing moves
        final List exclude = new ArrayList( existingMoves().destProvinces() );

        // add all 'movable' units to the exclude list
        // this is safe if we change 'movable' later
        // it allows us to ignore moves that were originally 'movable' but
        // have become ineligible
        {
            // No move may target a province still held by any unordered unit of ours, including
            // the mover's own.
            Iterator i = movable.iterator();
            while( i.hasNext() ) {
                StdUnit unit = (StdUnit)i.next();
                exclude.add( unit.province() );
            }
        }

        // iterate over units
        final List possible = new ArrayList();
        {
            Iterator u = movable.iterator();
            while( u.hasNext() )
            {
                final StdUnit unit = (StdUnit)u.next();
                // there's always a hold order
                {
                    // The hold is added even when every connection is excluded, so each movable
                    // unit has at least one candidate.
                    PossibleHold hold = new PossibleHold( existingMoves(), unit );
                    possible.add( hold );
                    // generate supports
                    generateSupports( possible, hold, canassist );
                }

                // we need to generate non-illegal moves here
                {
                    Iterator i = unit.location().connections().iterator();
                    while( i.hasNext() )
                    {
                        Location loc = (Location)i.next();
                        // Skip destinations already targeted by an existing move or held by a
                        // movable unit.
                        if( exclude.contains(loc.province()) ) {
                            continue;
                        }
                        PossibleMove move = new PossibleMove( existingMoves(), unit, loc );
                        possible.add( move );
                        // generate supports
                        generateSupports( possible, move, canassist );
                    }
                }

                // here we generate convoys
                {
                    Iterator i = unit.location().convoyRoutes().iterator();
                    while( i.hasNext() )
                    {
                        ConvoyRoute route = (ConvoyRoute)i.next();
                        // The same exclusion applies to the convoy's final destination.
                        if( exclude.contains(route.dest().province()) ) {
                            continue;
                        }

                        // this needs to filter through the units, discarding those that...
                        // ...have orders
                        // ...aren't in canassist
                        List fleets = attemptConvoyRoute( route, canassist );
                        // Null means a fleet on the route is absent or not in canassist; the route
                        // is dropped.
                        if( fleets != null ) {
                            PossibleConvoy convoy = new PossibleConvoy( existingMoves(), unit, route.dest(), fleets );
                            possible.add( convoy );
                            generateSupports( possible, convoy, canassist );
                        }
                    }
                }
            }
        }

        // generate simple hold support for the other units that already
        // assist an existing order
        {
            // Covers all of aUnits, not just movable ones, to find units outside canassist.
            Iterator i = aUnits.iterator();
            while( i.hasNext() )
            {
                StdUnit unit = (StdUnit)i.next();
                // canassist units are already used as supporters in the passes above.
                if( canassist.contains(unit) ) {
                    continue;
                }

                // only units ordered earlier in an assisting role qualify
                MainUnitOrder prevorder = existingMoves().getNonIdle( unit );
                // Skip units with no order and units that are the main unit of their order; only
                // units already ordered to assist another unit continue.
                if( prevorder == null || prevorder.isMainUnit(unit) ) {
                    continue;
                }

                // generate support
                PossibleHold idlehold = new PossibleHold( existingMoves(), unit );
                // The idle hold itself is never added to possible; only its supported clones are.
                generateSupports( possible, idlehold, canassist );
            }
        }

        // The count includes every support clone, so it can be far larger than the number of
        // units.
        sLogger.debug( this +
                " generated " + possible.size() + " possible move orders" );
        return possible;
    }


    /**
     *
     *  Override of superclass method; returns the list of the current Country's
     *  units.
     *
     */
    protected List defaultUnits()
    {
        return position().units( ourCountry() );
    }


    /**
     *
     *  Generate all possible supports given the base order and available
     *  units.
     *
     *  Results are recorded in aPossibleOrderStorage.
     *
     */
    private void generateSupports( final List aPossibleOrderStorage,
                                   final SupportableOrder aBaseOrder,
                                   final List aAvailableUnits )
    {
        assert aPossibleOrderStorage != null;
        assert aBaseOrder != null;
        assert aAvailableUnits != null;

        // Nothing is added once the base order is already certain to succeed.
        if( !aBaseOrder.canUseMoreSupport() ) {
            return;
        }

        // Recursion goes one supporter deeper per level and stops when canUseMoreSupport is false
        // or no further unit qualifies.
        Iterator i = aAvailableUnits.iterator();
        while( i.hasNext() )
        {
            StdUnit unit = (StdUnit)i.next();
            if( aBaseOrder.canReceiveSupportFrom(unit) )
            {
                // Each clone holds one more supporter than aBaseOrder; aBaseOrder itself is not
                // changed.
                SupportableOrder neworder = aBaseOrder.createSupportedClone( unit );

                // only keep clones whose supporters are in sorted order
                if( neworder.areSupportersSorted() )
                {
                    // Keeping only sorted supporter lists records each set of supporters once. For
                    // supporters A and B, the kept orders are [A], [B] and [A,B], but not [B,A].
                    aPossibleOrderStorage.add( neworder );
                    // generate supports for the new order
                    generateSupports( aPossibleOrderStorage, neworder, aAvailableUnits );
                }
            }
        }
    }


    /**
     *
     *  For the given convoy route, ensure that the user can use it.
     *
     *  Basically, while many convoy routes are theoretically possible; this
     *  method checks to see if a given convoy route can be communicated to
     *  the user.
     *
     *  A convoy route can only be communciated if all the fleets are present
     *  for movement, and are not locked supporting.
     *
     */
    private List attemptConvoyRoute( final ConvoyRoute aRoute,
                                     final List aAvailableUnits )
    {
        // Returns the route's fleets in route order, or null if any fleet position cannot take
        // part.
        assert aRoute != null;
        assert aAvailableUnits != null;

        // check fleets
        final List fleets = new ArrayList();
        {
            Iterator i = aRoute.fleets().iterator();
            while( i.hasNext() )
            {
                Location loc = (Location)i.next();
                Unit unit = position().getUnit( loc );

                // if the Unit isn't there
                if( unit == null ) {
                    // A route through an empty sea location cannot be ordered.
                    return null;
                }
                // is it in canassist?
                if( !aAvailableUnits.contains(unit) ) {
                    // A fleet that is already ordered or cannot assist cannot convoy.
                    return null;
                }

                fleets.add( unit );
            }
        }

        // This assumes every ConvoyRoute names at least one fleet location.
        assert fleets.size() > 0;
        return fleets;
    }

}
// EOF
