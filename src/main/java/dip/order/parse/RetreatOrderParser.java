package dip.order.parse;

import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;
import dip.order.DisbandOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.RetreatOrder;
import dip.position.DislodgedUnit;
import dip.position.Position;

/**
 * Parses Retreat or Disband Orders
 */
public class RetreatOrderParser extends OrderParser {

    public RetreatOrderParser(Position aPosition) {
        super(aPosition);
    }

    /**
     * The default country is ignored. A unit is never created here: it must already be dislodged
     * at the input, match the type, and match the explicit country when one is given.
     */
    protected Unit parseUnit(Country aCountry, Country aDefaultCountry, Unit.Type aType, Object aInput) {

        Unit unit = lookupUnit(aInput);

        if(unit == null) {
            return null;
        }

        if(unit.type() != aType) {
            return null;
        }

        // Countries are compared by reference.
        if(aCountry != null && unit.country() != aCountry) {
            return null;
        }

        // success
        return unit;
    }

    /**
     * Only dislodged units are consulted. A province becomes a Unit token during convertProvinces
     * only if a dislodged unit is there.
     */
    protected Unit lookupUnit(Object aInput) {
        assert aInput != null;

        if(aInput instanceof Province) {
            return position().getDislodgedUnit( (Province)aInput );
        } else if(aInput instanceof Location) {
            return position().getDislodgedUnit( (Location)aInput );
        }
        return null;
    }

    /**
     * Parses a list of input Tokens and creates a Retreat Order. Assumes that
     * we are at Retreat time and a Retreat Order should be created.
     *
     * <br>Algorithm:
     * <ol>
     *  <li>convert Unit.Type, Country into Unit</li>
     *  <li>convert Province into Unit, if applicable</li>
     *  <li>parse</li>
     * </ol>
     */
    public Order parse(TokenList aTokens) throws OrderException {
        assert aTokens != null;
        convertUnits(aTokens);
        convertProvinces(aTokens);

        // look for extra Countries
        removeExtraCountries(aTokens);

        OrderCommand command = aTokens.findCommand();

        // parse Retreat order (M)
        if(command == OrderCommand.MOVE) {
            return parseRetreatOrder(aTokens);

        // parse Disband order (D)
        } else if(command == OrderCommand.DISBAND || command == OrderCommand.REMOVE) {
            return parseDisbandOrder(aTokens);

        } else {
            throw new OrderException("only orders accepted are Retreat or Disband");
        }
    }

    /**
     * parses M U L or M U P
     */
    private Order parseRetreatOrder(TokenList aTokens) throws OrderException {
        assert aTokens != null;

        aTokens.remove(OrderCommand.MOVE);
        // The unit must be the first remaining token and must be a DislodgedUnit.
        DislodgedUnit unit = aTokens.extractDislodgedUnit();
        Location loc;
        Province prov;

        if(unit == null) {
            throw new OrderException("missing unit for retreat order");
        }

        // ordinary move
        loc = aTokens.extractLocation(unit.type());
        if(loc != null) {
            return new RetreatOrder(unit, loc);
        }

        // special case for things such as "Paris" without location
        prov = aTokens.extractProvince();
        if(prov != null) {
            return new RetreatOrder(unit, prov);
        } else {
            throw new OrderException("missing destination for retreat order");
        }
    }

    /**
     * parses D U or R U
     */
    private Order parseDisbandOrder(TokenList aTokens) throws OrderException {
        assert aTokens != null;

        // Either command word may be present, so both are removed. Each call drops at most one
        // occurrence.
        aTokens.remove(OrderCommand.DISBAND);
        aTokens.remove(OrderCommand.REMOVE);
        DislodgedUnit unit = aTokens.extractDislodgedUnit();
        if(unit != null) {
            return new DisbandOrder(unit);
        } else {
            throw new OrderException("missing unit for disband order");
        }
    }

}
