/*
 * Builds the candidate orders for one country's dislodged units in a retreat phase, on top of a
 * TentativeRetreats that holds the orders already chosen. possibleOrders drops units that already
 * have an order. For each remaining unit it offers a retreat to every retreat location whose
 * province is not already in use, a rebuild at every location of every free buildable centre when
 * canRebuild allows, and a disband. canRebuild combines the position's adjustment count with the
 * disbands already chosen.
 */
package dip.movegen;

import dip.map.Location;
import dip.map.Province;
import dip.phase.Phase;
import dip.position.DislodgedUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Generates all possible tentative retreats.
 *
 */
public class RetreatGenerator extends Generator {
    private static final Logger sLogger = Logger.getLogger(RetreatGenerator.class);

    public RetreatGenerator(TentativeOrders existingRetreats) {
        super(existingRetreats);
        // existingRetreats() casts to TentativeRetreats on the strength of this check, which runs
        // only with assertions enabled.
        assert (existingRetreats instanceof TentativeRetreats);
    }

    public TentativeRetreats existingRetreats() {
        return (TentativeRetreats) existingOrders();
    }

    public boolean canRebuild() {
        if(phase().type() != Phase.FALL) {
            return false;       // can only rebuild during fall turns
        }
        // Disbands already chosen offset a negative adjustment. For example, adjustCount -1 with
        // two disbands gives 1, so rebuilds are offered, while adjustCount -3 with one disband
        // gives -2, so none are.
        int adjust = position().adjustCount(ourCountry()) + existingRetreats().disbandCount();
        return adjust >= 0;
    }

    public List possibleOrders(List aUnits) {
        assert (aUnits != null);
        List orderable = new ArrayList(aUnits);
        orderable.removeAll(existingRetreats().orderedUnits());
        List busyprov = existingRetreats().busyProvinces();

        List buildable = null;
        if(canRebuild()) {
            buildable = new ArrayList(position().buildableCenters(ourCountry()));
            // Busy provinces are removed so that a rebuild never targets a province another chosen
            // order already uses.
            buildable.removeAll(busyprov);
        } else {
            buildable = Collections.EMPTY_LIST;
        }

        List possible = new ArrayList();

        Iterator u = orderable.iterator();
        while( u.hasNext() ) {
            DislodgedUnit unit = (DislodgedUnit) u.next();

            Iterator r = unit.retreats().iterator();
            while( r.hasNext() ) {
                Location loc = (Location) r.next();
                if(!busyprov.contains(loc.province())) {
                    possible.add( new PossibleRetreat(existingRetreats(), unit, loc) );
                }
            }

            Iterator p = buildable.iterator();
            while( p.hasNext() ) {
                Province prov = (Province) p.next();

                Iterator i = prov.locations().iterator();
                while( i.hasNext() ) {
                    Location loc = (Location) i.next();
                    possible.add( new PossibleRebuild(existingRetreats(), unit, loc) );
                }
            }

            // A disband is added unconditionally, so every unordered unit yields at least one
            // candidate.
            possible.add( new PossibleDisband(existingRetreats(), unit) );
        }

        sLogger.debug(this+" generated "+possible.size()+" possible retreat orders");
        return possible;
    }

    protected List defaultUnits() {
        return position().dislodgedUnits(ourCountry());
    }
}
