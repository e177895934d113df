package dip.order.parse;

import dip.map.Country;
import dip.order.BuildOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.RemoveOrder;
import dip.order.WaiveOrder;
import dip.position.Position;
import dip.position.StdUnit;

/**
 * Parses Adjustment Orders
 */
public class AdjustmentOrderParser extends UnitOrderParser {

    public AdjustmentOrderParser(Position aPosition) {
        super(aPosition);
    }

    /**
     * Parses a list of input Tokens and creates an Adjustment Order. Assumes that
     * we are at Adjustment time and an Adjustment Order should be created.
     *
     * <br>Algorithm:
     * <ol>
     *  <li>convert Unit.Type, Country into Unit</li>
     *  <li>convert Province into Unit, if applicable</li>
     *  <li>if WAIVE is present, parse a WAIVE order</li>
     *  <li>if command == null, parse as BUILD
     * </ol>
     */
    public Order parse(TokenList aTokens) throws OrderException {
        assert aTokens != null;
        convertUnits(aTokens);
        convertProvinces(aTokens);

        // look for extra Countries
        removeExtraCountries(aTokens);

        // WAIVE is checked before findCommand() because findCommand() returns the first command.
        // For "BUILD WAIVE C" that would be BUILD, and the input would be parsed as a build.
        if(aTokens.contains(OrderCommand.WAIVE)) {
            return parseWaiveOrder(aTokens);

        } else {
            OrderCommand command = aTokens.findCommand();

            // parse Build Order
            if(command == OrderCommand.BUILD || command == null) {
                return parseBuildOrder(aTokens);

            // parse Remove (Disband) Order
            } else if(command == OrderCommand.REMOVE || command == OrderCommand.DISBAND) {
                return parseRemoveOrder(aTokens);

            } else {
                throw new OrderException("only orders accepted are BUILD, REMOVE or WAIVE");
            }
        }
    }

    /**
     * parse either BUILD R or just R (where R is a standard unit).
     */
    private Order parseBuildOrder(TokenList aTokens) throws OrderException {
        assert aTokens != null;

        // remove(Object) drops only the first BUILD and does nothing if BUILD is absent. This lets
        // both "BUILD A Par" and "A Par" reach extractStdUnit.
        aTokens.remove(OrderCommand.BUILD);
        StdUnit unit = aTokens.extractStdUnit();
        if(unit != null) {
            return new BuildOrder(unit);
        } else {
            throw new OrderException("missing unit for build order");
        }
    }

    /**
     * parse either REMOVE R or DISBAND R (where R is a standard unit).
     */
    private Order parseRemoveOrder(TokenList aTokens) throws OrderException {
        assert aTokens != null;

        // Either command word may be present, so both are removed. Each call drops at most one
        // occurrence.
        aTokens.remove(OrderCommand.REMOVE);
        aTokens.remove(OrderCommand.DISBAND);
        StdUnit unit = aTokens.extractStdUnit();
        if(unit != null) {
            return new RemoveOrder(unit);
        } else {
            throw new OrderException("missing unit for remove order");
        }
    }

    /**
     * Parse either WAIVE C, BUILD WAIVE C or WAIVE BUILDS C
     */
    private Order parseWaiveOrder(TokenList aTokens) throws OrderException {
        assert aTokens != null;

        // remove extraneous commands, so that "WAIVE BUILDS C" is accepted too
        aTokens.remove(OrderCommand.WAIVE);
        // "BUILDS" parses to BUILD. Removing it after WAIVE leaves the country as the first token
        // for all three accepted forms.
        aTokens.remove(OrderCommand.BUILD);
        Country country = aTokens.extractCountry();
        if(country != null) {
            return new WaiveOrder(country);
        } else {
            throw new OrderException("missing country for waive order");
        }
    }

}
