/*
 * Move order for an army carried by a chain of fleet locations to a destination. The chain is
 * copied into an unmodifiable list and takes part in equality, hashing, descriptions and DAIDE
 * tokens. Legality applies the plain move checks, then walks the chain from the army's province,
 * with each hop convoyable and bordering the previous one. The destination must then border the
 * last fleet, and validity adds that a unit sits at each fleet location.
 */
package dip.order;

import dip.daide.Message;
import dip.map.ConvoyRoute;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;
import dip.position.Position;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A move order for an army carried by a chain of convoying fleets.
 */
public class ConvoyedMoveOrder extends MoveOrder
{
        /**
         * Holds Location objects in route order, from the fleet next to the army to the fleet next
         * to the destination.
         */
        private final List mFleets;  // unmodifiable

        /**
         * The class constructor; uses MoveOrder constructors.
         * param aFleets is a List of Location objects; it is
         * copied into an unmodifiable List.
         */
        public ConvoyedMoveOrder(final StdUnit aArmy, final Location aDestLoc, final List aFleets)
        {
                super(aArmy, aDestLoc);
                assert( aFleets != null );
                assert( aFleets.size() > 0);

                // Copying before wrapping means later changes to the caller's list do not reach
                // this order.
                mFleets = Collections.unmodifiableList( new ArrayList(aFleets) );
        }


        /**
         * Convoy along a route.
         * The route's fleets are copied, so later changes to the
         * route do not affect this order.
         */
        public ConvoyedMoveOrder(final StdUnit aArmy, final ConvoyRoute aRoute)
        {
                // The destination location comes from the route, so the base order is set up as in
                // the location constructor.
                super(aArmy, aRoute.dest());

                mFleets = Collections.unmodifiableList( new ArrayList(aRoute.fleets()) );
        }


        /**
         * no destination location is specified.
         * param aFleets is a List of Location objects; it is
         * copied into an unmodifiable List.
         */
        public ConvoyedMoveOrder(final StdUnit aArmy, final Province aDestProv, final List aFleets)
        {
                // With only a province, the base constructor picks the destination location from
                // the army's current location, and it may leave none.
                super(aArmy, aDestProv);
                assert( aFleets != null );
                assert( aFleets.size() > 0);

                mFleets = Collections.unmodifiableList( new ArrayList(aFleets) );
        }


        /**
         * return unmodifiable List of Location objects.
         */
        public List fleets()
        {
                return mFleets;
        }


        public boolean equals(final Object o)
        {
                if(super.equals(o) == false) return false;
                ConvoyedMoveOrder other = (ConvoyedMoveOrder)o;

                // List equality compares fleet locations pairwise in order, so the same fleets
                // listed in a different order make a different order.
                return mFleets.equals(other.mFleets);
        }

        public int hashCode()
        {
                return super.hashCode() ^ mFleets.hashCode();
        }


        public String shortDesc()
        {
                StringBuffer s = startShortDesc(null);

                // A route with two fleets yields the unit text followed by three " - " separators:
                // one before each fleet location and one before the destination.
                Iterator i = fleets().iterator();
                while(i.hasNext())
                {
                        Location loc = (Location)i.next();
                        s.append(" - ");
                        s.append(loc.shortDesc());
                }

                s.append(" - ");
                s.append(destLoc().shortDesc());
                return s.toString();
        }


        public String longDesc()
        {
                StringBuffer s = startLongDesc(null);

                Iterator i = fleets().iterator();
                while(i.hasNext())
                {
                        Location loc = (Location)i.next();
                        s.append(" - ");
                        s.append(loc.longDesc());
                }

                s.append(" - ");
                s.append(destLoc().longDesc());
                return s.toString();
        }

        public Message getDaideTokens()
        {
                Message msg = new Message();
                msg.add("(");
                msg.addAll(unit().getDaideTokens());
                msg.add("CTO");
                // Falls back to the province tokens when no destination location was resolved.
                msg.addAll(destLoc() != null ? destLoc().getDaideTokens() : destProv().getDaideTokens());
                msg.add("VIA");
                // The fleet locations go inside their own parentheses after VIA, nested within the
                // outer group.
                msg.add("(");

                Iterator i = fleets().iterator();
                while(i.hasNext())
                {
                        Location l = (Location)i.next();
                        msg.addAll( l.getDaideTokens() );
                }
                msg.add(")");
                msg.add(")");
                return msg;
        }

        // logic for inheriting checkLegal
        // -- is valid location (done by checkLegal() in MoveOrder)

        public ResultNote checkLegal()
        {
                ResultNote result;

                if((result = super.checkLegal()) != null) return result;

                // check army-location
                if(unit().type() != Unit.ARMY) return ResultNote.NOTARMY;

                // The army's starting location must allow convoying from it, or the army cannot
                // embark.
                if(unit().location().canConvoyFrom() == false) return ResultNote.FAREMBARK;

                boolean firsthop = true;
                Province prevprov = unit().province();

                Iterator i = fleets().iterator();
                while(i.hasNext())
                {
                        Location nextloc = (Location)i.next();
                        if(nextloc.canConvoyVia() == false) return ResultNote.NOTFLEET;
                        // A gap on the first hop means the army cannot reach the first fleet
                        // (FAREMBARK), while later gaps lie between fleets (FARCONVOY). For
                        // example, with fleets A then B, a gap between the army and A gives
                        // FAREMBARK, and a gap between A and B gives FARCONVOY.
                        if(nextloc.isConnected(prevprov) == false) return firsthop ? ResultNote.FAREMBARK : ResultNote.FARCONVOY;
                        prevprov = nextloc.province();
                        firsthop = false;
                }

                // check dest location, army, etc.
                if(destLoc().unitType() != Unit.ARMY) return ResultNote.FARDISBARK;
                // Every disembarking failure reports FARDISBARK. The final test ties the
                // destination to the province of the last fleet walked above.
                if(destLoc().canConvoyFrom() == false) return ResultNote.FARDISBARK;
                if(destProv().isConnected(prevprov) == false) return ResultNote.FARDISBARK;

                return null;
        }

        public ResultNote checkValid(final Position aPosition)
        {
                assert( aPosition != null );

                ResultNote result;

                // The base check calls checkLegal, which dispatches to this class, so route
                // legality is enforced before any fleet is looked up.
                if((result = super.checkValid(aPosition)) != null) return result;

                // check if fleets exist
                Iterator i = fleets().iterator();
                while(i.hasNext())
                {
                        Location loc = (Location)i.next();
                        // Only the presence of some unit at each fleet location is checked here.
                        if(aPosition.getUnit(loc) == null) return ResultNote.NOCONVOYER;
                }

                return null;
        }

}
