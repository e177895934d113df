package dip.movegen;

import dip.map.Province;
import dip.map.Unit;
import dip.position.NearbyUnits;
import dip.position.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class for calculating supports.
 *
 */
public class SupportCalc  {
    private final Position mPosition;

    public SupportCalc(Position position) {
        assert (position != null);
        // Supports can only be judged on a complete position.
        assert (position.isComplete());
        mPosition = position;
    }

    /** Gets the Position for this SupportCalc */
    public Position position() {
        assert (mPosition != null);
        return mPosition;
    }

    /** Remove supports that can be cut in a specified province.
     *
     * @param destProv destination province supports are to be given to
     * @param supporters a list of Unit
     * @return a new (unmodifiable) List of Unit that can not be cut if attacking a specified province
     */
    public List sureSupporters(Province destProv, List supporters) {
        assert (destProv != null);
        assert (supporters != null);
        if(supporters.isEmpty()) {
            // Empty input returns the shared immutable empty list.
            return Collections.EMPTY_LIST;
        }

        List newlist = new ArrayList();
        Iterator i = supporters.iterator();
        while( i.hasNext() ) {
            Unit unit = (Unit) i.next();
            assert (position().units().contains(unit));
            // Each supporter must be on the board and able to reach destProv.
            assert (unit.location().isConnected( destProv ));

            NearbyUnits nearby = position().nearbyUnits(unit.province());
            List neighbours = nearby.foreignNextTo(unit.country());
            boolean cancut = false;
            Iterator j = neighbours.iterator();
            while( j.hasNext() ) {
                Unit other = (Unit) j.next();
                assert (position().units().contains(other));
                assert (other.location().isConnected( unit.province() ));

                // Neighbours in destProv or able to reach destProv are ignored. Any other foreign
                // neighbour marks the supporter as cuttable.
                if( (other.province() != destProv) && !other.location().isConnected( destProv )) {
                    cancut = true;
                    break;
                }
            }

            if(!cancut) {
                // The order of the surviving supporters is kept.
                newlist.add(unit);
            }
        }

        assert (newlist.size() <= supporters.size());
        return Collections.unmodifiableList(newlist);
    }

}
