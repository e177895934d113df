/*
 * Turns a token list for the movement phase into a hold, move, convoyed move, support hold,
 * support move or convoy order. parse first runs the inherited steps that replace unit types and
 * occupied provinces with Unit tokens and drop a redundant country. It then dispatches on the
 * first OrderCommand still in the list. Each private parser removes its own command token and then
 * consumes operands from the head of the same list, so every step changes the shared TokenList in
 * place and relies on the steps before it.
 */
package dip.order.parse;

import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;
import dip.order.ConvoyOrder;
import dip.order.ConvoyedMoveOrder;
import dip.order.HoldOrder;
import dip.order.MoveOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.SupportHoldOrder;
import dip.order.SupportMoveOrder;
import dip.position.Position;
import dip.position.StdUnit;

import java.util.ArrayList;

/**
 * Parses Movement Orders
 */
public class MovementOrderParser extends UnitOrderParser {

    public MovementOrderParser(Position aPosition) {
        super(aPosition);
    }

    public Order parse(TokenList aTokens) throws OrderException {
        assert aTokens != null;
        convertUnits(aTokens);
        convertProvinces(aTokens);

        // look for extra Countries
        removeExtraCountries(aTokens);

        // Only the first command decides the kind of order; later commands, such as the MOVE
        // inside a support or convoy, are left for the chosen parser to read.
        OrderCommand command = aTokens.findCommand();

        // parse Hold Order
        if(command == OrderCommand.HOLD) {
            return parseHoldOrder(aTokens);

        // parse Move Order
        } else if(command == OrderCommand.MOVE) {
            return parseMoveOrder(aTokens);

        // parse Support Order
        } else if(command == OrderCommand.SUPPORT) {
            return parseSupportOrder(aTokens);

        // parse Convoy Order
        } else if(command == OrderCommand.CONVOY) {
            return parseConvoyOrder(aTokens);

        // indeterminate
        } else {
            throw new OrderException("only orders accepted are HOLD, MOVE, SUPPORT or CONVOY");
        }
    }

    /**
     * Parses H U
     */
    private HoldOrder parseHoldOrder(TokenList aTokens) throws OrderException {
        assert aTokens != null;
        assert aTokens.findCommand() == OrderCommand.HOLD;

        // remove(Object) drops the first HOLD wherever it sits, so "A Par H" and "H A Par" both
        // leave the unit at the head of the list for extraction.
        aTokens.remove(OrderCommand.HOLD);
        StdUnit unit = aTokens.extractStdUnit();
        if(unit != null) {
            return new HoldOrder(unit);
        } else {
            throw new OrderException("missing unit for hold order");
        }
    }

    /**
     * parses either M U P or M U L
     */
    private MoveOrder parseMoveOrder(TokenList aTokens) throws OrderException {
        assert aTokens != null;
        assert aTokens.findCommand() == OrderCommand.MOVE;

        aTokens.remove(OrderCommand.MOVE);
        StdUnit unit = aTokens.extractStdUnit();
        Location loc;
        Province prov;

        if(unit == null) {
            throw new OrderException("missing unit for move order");
        }

        // check for convoyed march
        if(unit.type() == Unit.ARMY && aTokens.findCommand() == OrderCommand.MOVE) {
            // A second MOVE left after the first was removed marks a convoy route, as in "A Lon -
            // Nth - Bel"; a fleet written the same way skips this branch and takes the ordinary
            // move path.
            return parseConvoyedMoveOrder(unit, aTokens);
        }

        // ordinary move
        loc = aTokens.extractLocation(unit.type());
        // extractLocation succeeds only if the head is a Location or a unit of this unit's type;
        // otherwise the province form is tried, which also accepts a Location or a unit of another
        // type.
        if(loc != null) {
            return new MoveOrder(unit, loc);
        }

        // special case for things such as "Paris" without location
        prov = aTokens.extractProvince();
        if(prov != null) {
            return new MoveOrder(unit, prov);
        } else {
            throw new OrderException("missing destination for move order");
        }
    }

    /**
     * parse convoyed march
     */
    private ConvoyedMoveOrder parseConvoyedMoveOrder(StdUnit aUnit, TokenList aTokens) throws OrderException {
        assert aUnit != null;
        assert aUnit.type() == Unit.ARMY;
        assert aTokens != null;
        assert aTokens.findCommand() == OrderCommand.MOVE;

        Location loc;
        Province prov;
        // Fleet Locations are kept in route order, and this list is handed to ConvoyedMoveOrder.
        ArrayList fleets = new ArrayList();

        // parse the fleets
        while(aTokens.findCommand() == OrderCommand.MOVE) {
            // For "A Lon - Nth - Bel", entry leaves [Nth, MOVE, Bel]; this pass removes that MOVE
            // and takes Nth from the head, leaving [Bel] with no command, so the loop stops with
            // Bel as the destination.
            aTokens.remove(OrderCommand.MOVE);

            prov = aTokens.extractProvince();
            if(prov != null) {
                // A province that yields no fleet location makes the whole order fail rather than
                // being skipped.
                loc = prov.getLocation(Unit.FLEET);

                if(loc != null) {
                    fleets.add(loc);
                } else {
                    throw new OrderException("missing fleet location for convoyed move order");
                }
            } else {
                throw new OrderException("missing fleet for convoyed move order");
            }
        }
        // This holds because the caller enters only while a MOVE remains, so the loop body runs at
        // least once.
        assert fleets.size() > 0;

        // allowed: army is moved
        loc = aTokens.extractLocation(Unit.ARMY);

        if(loc != null) {
            return new ConvoyedMoveOrder(aUnit, loc, fleets);
        }

        // special case: "Paris" with no army specified
        prov = aTokens.extractProvince();
        if(prov != null) {
            return new ConvoyedMoveOrder(aUnit, prov, fleets);
        } else {
            throw new OrderException("missing destination for convoyed move order");
        }
    }

    /**
     * parses either S U U M P, S U U M L, S U U H or S U U
     */
    private Order parseSupportOrder(TokenList aTokens) throws OrderException {
        assert aTokens != null;
        assert aTokens.findCommand() == OrderCommand.SUPPORT;

        aTokens.remove(OrderCommand.SUPPORT);
        StdUnit thisunit = aTokens.extractStdUnit();
        if(thisunit == null) {
            throw new OrderException("missing unit providing support");
        }
        StdUnit otherunit = aTokens.extractStdUnit();
        if(otherunit == null) {
            throw new OrderException("missing unit receiving support");
        }

        // With SUPPORT already removed, this is whichever command is still left after the two
        // units.
        OrderCommand command = aTokens.findCommand();

        // support hold
        if(command == OrderCommand.HOLD || command == null) {
            // When no HOLD is present this remove does nothing, so "S F Bre A Par" also becomes a
            // support hold.
            aTokens.remove(OrderCommand.HOLD);

            return new SupportHoldOrder(thisunit, otherunit);
        }

        // support move
        aTokens.remove(OrderCommand.MOVE);
        // Any other command, or none left once MOVE is removed, reaches this point; the
        // destination may be a Province, a Location or an occupying unit, each reduced to its
        // Province.
        Province dest = aTokens.extractProvince();
        if(dest != null) {
            return new SupportMoveOrder(thisunit, otherunit, dest);
        } else {
            throw new OrderException("missing destination for support move order");
        }
    }

    /**
     * parses C U U M P or C U U M L
     */
    private Order parseConvoyOrder(TokenList aTokens) throws OrderException {
        assert aTokens != null;
        assert aTokens.findCommand() == OrderCommand.CONVOY;

        aTokens.remove(OrderCommand.CONVOY);
        StdUnit fleet = aTokens.extractStdUnit();
        if(fleet == null) {
            throw new OrderException("missing fleet providing convoy");
        }
        StdUnit army = aTokens.extractStdUnit();
        if(army == null) {
            throw new OrderException("missing army being convoyed");
        }

        // This remove does nothing when no MOVE is given, so "C F Nth A Lon Bel" parses the same
        // as the form with an arrow.
        aTokens.remove(OrderCommand.MOVE);
        Province dest = aTokens.extractProvince();
        if(dest != null) {
            return new ConvoyOrder(fleet, army, dest);
        } else {
            throw new OrderException("missing destination for convoy order");
        }
    }
}
