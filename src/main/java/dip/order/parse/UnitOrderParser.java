package dip.order.parse;

import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;
import dip.position.Position;
import dip.position.StdUnit;
import dip.position.UnitException;

/**
 * Parses adjudicable Orders.
 * Interface includes the following methods.
 * <blockquote>
 * <i>constructor</i>(Position)<br>
 * <i>parseUnit</i>(Country, Country, Unit.Type, Object)<br>
 * <i>createUnit</i>(Country, Unit.Type, Object)<br>
 * <i>lookupUnit</i>(Object)<br>
 * </blockquote>
 */
abstract class UnitOrderParser extends OrderParser {

    public UnitOrderParser(Position aPosition) {
        super(aPosition);
    }

    /**
     * {@inheritDoc}
     *
     * <br>Algorithm:
     * <ol>
     *  <li>country exists: create unit. If success, return unit. Else, go to 2.
     *  <li>lookup unit at location. If unit type matches, return unit. Else, go to 3.
     *  <li>default country exists: create unit. If success, return unit. Else, go to 4.
     *  <li>return null
     * </ol>
     */
    protected Unit parseUnit(Country aCountry, Country aDefaultCountry, Unit.Type aType, Object aInput) {
        assert aType != null;
        assert aInput != null;

        Unit unit = null;

        // case: country exists - create unit
        // if success, then return new unit
        if(aCountry != null) {
            unit = createUnit(aCountry, aType, aInput);
            if(unit != null) {
                return unit;
            }
        }

        // at this point, no country found, or create unit failed.
        // see if the type we were given matches an existing unit.
        // If so, we're in business!
        unit = lookupUnit(aInput);
        if(unit != null && unit.type() == aType) {
            return unit;
        }

        // at this point, we failed to find a unit.  Now try assigning
        // it the default country; if a unit of the given type
        // can be created, then return that unit.  If at this point
        // there is already a unit at the specified province (but of wrong type)
        // well, too bad.
        if(aDefaultCountry != null) {
            unit = createUnit(aDefaultCountry, aType, aInput);
            if(unit != null) {
                return unit;
            }
        }

        return null;
    }

    private Unit createUnit(Country aCountry, Unit.Type aType, Object aInput) {
        assert aCountry != null;
        assert aType != null;
        assert aInput != null;

        // A UnitException is turned into null so that parseUnit moves on to its next step. Input
        // that is neither a Province nor a Location also gives null.
        try {
            if(aInput instanceof Province) {
                return new StdUnit(aCountry, aType, (Province)aInput);
            } else if(aInput instanceof Location) {
                return new StdUnit(aCountry, aType, (Location)aInput);
            }
        } catch(UnitException e) {
            return null;
        }
        return null;
    }

    /**
     * This looks up current units in the Position, not dislodged ones.
     */
    protected Unit lookupUnit(Object aInput) {
        assert aInput != null;

        if(aInput instanceof Province) {
            return position().getUnit( (Province)aInput );
        } else if(aInput instanceof Location) {
            return position().getUnit( (Location)aInput );
        }
        return null;
    }

}
