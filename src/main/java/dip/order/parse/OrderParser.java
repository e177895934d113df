package dip.order.parse;

import dip.map.Country;
import dip.map.Map;
import dip.map.Unit;
import dip.order.Order;
import dip.order.OrderException;
import dip.position.Position;

/**
 * Abstract Order Parser class.
 * Interface includes the following:
 *
 * <blockquote>
 * <i>constructor</i>(Position)<br>
 * parse(TokenList)<br>
 * convertUnits(TokenList)<br>
 * <i>parseUnit</i>(Country, Country, Unit.Type, Object)<br>
 * <i>lookupUnit</i>(Object)<br>
 * convertProvinces(TokenList)<br>
 * removeExtraCountries(TokenList)<br>
 * </blockquote>
 */
public abstract class OrderParser {
    /**
     * This must be a complete Position, as checked at construction. All unit lookups read it.
     */
    private final Position mPosition;

    /**
     * Creates a new OrderParser
     * @param aPosition the complete Position used to look up units
     */
    public OrderParser(Position aPosition) {
        assert aPosition != null;
        // Units are looked up in this Position, so it must be complete before any parsing.
        assert aPosition.isComplete();

        mPosition = aPosition;
    }

    public Position position() {
        assert mPosition != null;
        return mPosition;
    }

    protected Map map() {
        return position().map();
    }

    /**
     * Parses a list of tokens and creates an Order.
     * Before passing the list to this class, any recognized commands
     * should be converted to their appropriate OrderCommand token.
     *
     * @param aTokens A list of input tokens.
     * @throws OrderException parsing fails
     */
    public abstract Order parse(TokenList aTokens) throws OrderException;

    /**
     * Converts Unit.Type (F or A) into a Unit.
     *
     * <br>Algorithm:
     * <ol>
     *  <li>assign default country
     *  <li>loop through Token, stopping if instanceof Unit.Type
     *  <li>get country (if any) immediately before Unit.Type. This will be <b>fCountry</b>
     *  <li>get the token following the Unit.Type as the location
     *  <li>call parseUnit(<b>fCountry</b>, <b>defaultCountry</b>, Unit.Type, Location)
     *  <li>if parsed object is null, indicate that we cannot determine province for the unit
     *  <li>if <b>defaultCountry</b> is null, assign it to the country of the parsed object
     *  <li>remove all tokens from the Country (or Unit.Type) to the Location
     *  <li>add the parsed Unit. <b>This replaces the Unit.Type</b>
     *  <li>repeat
     * </ol>
     *
     * <p>Note that the default country persists for the entire input.
     *
     * @param aTokens A list of tokens, sorted in order, which represent input.
     */
    protected void convertUnits(TokenList aTokens) throws OrderException {
        assert aTokens != null;

        // assign the default country
        Country defaultCountry = null;
        // The default country comes only from a leading Country token. Otherwise it is set from
        // the first unit parsed.
        if(aTokens.first() instanceof Country) {
            defaultCountry = (Country)aTokens.first();
        }

        // loop through tokens
        for(int i = 0; i < aTokens.size(); i++) {
            if(aTokens.get(i) instanceof Unit.Type) {
                Unit.Type type = (Unit.Type)aTokens.get(i);

                // if Unit.Type is the last token, no way we have arrived at the Location
                if(i == aTokens.size()-1) {
                    throw new OrderException("no province or location specified for " + type);
                }

                // get the Country (if any); adjust the indices
                int start;
                Country country = null;
                start = i;
                // Only a Country directly before the type is taken as that unit's own country.
                if(start > 0 && aTokens.get(start-1) instanceof Country) {
                    country = (Country)aTokens.get(--start);
                }

                // get Location; assume it takes up one token
                ++i;
                Object loc = aTokens.get(i);

                // parse the Unit
                Unit unit = parseUnit(country, defaultCountry, type, loc);
                // A null result means parseUnit could neither find nor create a unit of this type
                // there.
                if(unit == null) {
                    throw new OrderException("found " + type + " but can't find a province for that unit");
                }

                // assign the default country
                if(defaultCountry == null) {
                    defaultCountry = unit.country();
                }

                // Example: [France, F, ENG, C, ...] with i = 2 and start = 0 gives count = 3.
                // France, F and ENG are replaced by one Unit at index 0. Setting i = start makes
                // the loop continue at index 1.
                int count = i - start + 1;
                while( --count >= 0 ) {
                    aTokens.remove(start);
                }
                aTokens.add(start, unit);
                i = start;
            }
        }

        // ensure that we do not have a Unit.Type remaining
        assert !aTokens.contains(Unit.ARMY);
        assert !aTokens.contains(Unit.FLEET);
    }

    /**
     * Root class (OrderParser) method for parsing a unit. This has various
     * implementations in subclasses
     * @param aCountry the country assigned to the unit. May be null.
     * @param aDefaultCountry the default country to assign; may be null.
     * @param aType the Unit.Type
     * @param aInput a Province or Location describing the unit
     */
    protected abstract Unit parseUnit(Country aCountry, Country aDefaultCountry, Unit.Type aType, Object aInput);

    /**
     * Retrieves a unit given a Province or Location
     * @param aInput a Province or Location object
     * @return a Unit, or null if a Unit cannot be found at the location
     */
    protected abstract Unit lookupUnit(Object aInput);

    /**
     * Attempts to find the unit that a Province or Location refers to.
     *
     * <br>Algorithm:
     * <ol>
     *  <li>For each token in the list
     *  <li>See if the token has a unit in this position. If so, replace the token
     *      with the Unit.
     *  <li>Otherwise, leave as-is.
     * </ol>
     *
     * @param aTokens A list of tokens
     */
    protected void convertProvinces(TokenList aTokens) {
        assert aTokens != null;

        Object token;
        Unit unit;

        // Every Province or Location token with a unit on it becomes that unit, destinations
        // included. This is why the extract methods accept Unit tokens. In the parsers shown,
        // lookupUnit returns null for other tokens, so those stay as they are.
        for(int i = 0; i < aTokens.size(); i++) {
            token = aTokens.get(i);
            unit = lookupUnit(token);
            if(unit != null) {
                // lookupUnit must not change the list.
                assert aTokens.get(i) == token;
                aTokens.set(i, unit);
            }
        }
    }

    /**
     * Removes extraneous countries from input.
     * This is necessary because an order may look like
     * "F France ENG: F ENG C French A Bel -> Edi".
     *
     * <br>Algorithm:
     * <ol>
     *  <li>keep track of the current default country
     *  <li>for each token in the list, update the default country
     *     as necessary
     *  <li>if encounter a unit belonging to the default country,
     *      remove the default country from the input and exit.
     * </ol>
     *
     * @param aTokens A list of tokens
     */
    protected void removeExtraCountries(TokenList aTokens) {
        assert aTokens != null;

        Country defaultCountry = null;

        Object token;

        // At most one country is removed per call, because the method returns after the first
        // match.
        for(int i = 0; i < aTokens.size(); i++) {
            token = aTokens.get(i);

            // update current default country
            if(token instanceof Country) {
                defaultCountry = (Country)token;

            // if is unit, compare unit's country with the default country.
            // if they match, then remove the default country
            } else if(token instanceof Unit) {
                Unit unit = (Unit)token;
                // Countries are compared by reference.
                if(unit.country() == defaultCountry) {
                    // remove defaultCountry token
                    aTokens.remove(defaultCountry);
                    return;
                }
            }
        }
    }

}
