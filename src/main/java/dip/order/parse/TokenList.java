package dip.order.parse;

import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;
import dip.order.ResultNote;
import dip.position.DislodgedUnit;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Interface for TokenList of unparsed Order input.
 * Adds the following interfaces to ArrayList:
 *
 * <blockquote>
 * first()<br>
 * findCommand()<br>
 * extractCountry()<br>
 * extractLocation()<br>
 * extractProvince()<br>
 * extractStdUnit()<br>
 * extractDislodgedUnit()<br>
 * extractResultNote()<br>
 * </blockquote>
 */
public class TokenList extends ArrayList {

    // empty TokenList
    public TokenList() {
        super();
    }

    // set up parser tokens
    public TokenList(Object[] aInput) {
        // The array is copied into a new ArrayList, so the list can grow and shrink. Later edits
        // do not touch the input array.
        super(Arrays.asList(aInput));
    }

    /**
     * @return first token in list; null if list is empty
     */
    public Object first() {
        // The extract methods look only at this first token. They remove it on a match and
        // otherwise return null, leaving the list unchanged.
        if(this.isEmpty()) {
            return null;
        } else {
            return this.get(0);
        }
    }

    /**
     * Find the first OrderCommand in the list, if it exists.
     */
    public OrderCommand findCommand() {
        // find command
        for(int i = 0; i < this.size(); i++) {
            // This searches the whole list, not only its head. The parsers use it to dispatch and
            // to detect later commands, such as a convoy route.
            Object token = get(i);
            if(token instanceof OrderCommand) {
                // yes, return first command location
                return (OrderCommand)token;
            }
        }
        return null;
    }

    public Country extractCountry() {
        Object token = first();
        if(token instanceof Country) {
            this.remove(0);
            return (Country)token;
        }
        return null;
    }

    /**
     * extract Location from list.
     * If first token is a Location, remove it and return it.
     * If first token is a unit of the correct type, remove it and return its Location.
     */
    public Location extractLocation(Unit.Type aExpected) {
        assert aExpected != null;

        // A unit of the wrong type is left in place and null is returned, so the caller can fall
        // back to extractProvince.
        Object token = first();
        if(token instanceof Location) {
            this.remove(0);
            return (Location)token;

        } else if(token instanceof Unit) {
            Unit unit = (Unit)token;
            if(unit.type() == aExpected) {
                this.remove(0);
                return unit.location();
            }
        }
        return null;
    }

    /**
     * extract Province from list.
     * If first token is a Province, remove it and return it.
     * If first token is a Location, remove it and return its Province.
     * If first token is a Unit, remove it and return its Province.
     */
    public Province extractProvince() {

        Object token = first();

        // Province, Location and Unit tokens all reduce to a Province. Any coast is dropped.
        if(token instanceof Province) {
            this.remove(0);
            return (Province)token;

        } else if(token instanceof Location) {
            this.remove(0);
            return ((Location)token).province();

        } else if(token instanceof Unit) {
            this.remove(0);
            return ((Unit)token).province();
        }
        return null;
    }

    public StdUnit extractStdUnit() {
        Object token = first();
        if(token instanceof Unit) {
            this.remove(0);
            return (StdUnit)token;
        }
        return null;
    }

    public DislodgedUnit extractDislodgedUnit() {
        Object token = first();
        if(token instanceof DislodgedUnit) {
            this.remove(0);
            return (DislodgedUnit)token;
        }
        return null;
    }

    public ResultNote extractResultNote() {
        Object token = first();
        if(token instanceof ResultNote) {
            this.remove(0);
            return (ResultNote)token;
        }
        return null;
    }

}
