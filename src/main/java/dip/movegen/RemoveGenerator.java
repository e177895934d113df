/*
 * Generates candidate removals for our country while it still owes removals. remainingRemovals
 * compares how many units must go with how many the TentativeRemoves container has already
 * ordered. possibleOrders offers a PossibleRemove for each unit not yet ordered, or nothing once
 * that count is reached.
 */
package dip.movegen;

import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
    Generates possible removes
*/
public class RemoveGenerator extends Generator
{
    private static final Logger sLogger = Logger.getLogger(RemoveGenerator.class);

    public RemoveGenerator(TentativeOrders existingRemoves)
    {
        super( existingRemoves );

        assert existingRemoves instanceof TentativeRemoves;
    }

    public TentativeRemoves existingRemoves()
    {
        return (TentativeRemoves)super.existingOrders();
    }

    public int remainingRemovals()
    {
        // adjustCount is negative when removals are owed, so negating it gives the number needed;
        // for example, -2 with one unit already ordered leaves 1.
        int needed = -position().adjustCount(ourCountry());
        assert needed > 0;

        int ordered = existingRemoves().orderedUnits().size();
        assert ordered <= needed;

        return needed - ordered;
    }

    // from superclass
    protected List defaultUnits()
    {
        return position().units(ourCountry());
    }

    // from superclass
    public List possibleOrders(List aUnits)
    {
        assert aUnits != null;

        // Once enough removals are ordered, no further candidates are offered, even if unordered
        // units remain.
        if(this.remainingRemovals() == 0)
            return Collections.EMPTY_LIST;

        // create orderableUnits: all units minus all units covered by an order
        List orderable = new ArrayList(aUnits);
        // Works on a copy so the caller's list is untouched; removeAll drops the units that are
        // equal to ones already ordered.
        orderable.removeAll(existingRemoves().orderedUnits());

        // generate remove orders
        List possible = new ArrayList();
        StdUnit unit;

        for(Iterator i = orderable.iterator(); i.hasNext();)
        {
            unit = (StdUnit)i.next();
            assert unit.country() == ourCountry();

            possible.add(new PossibleRemove(existingRemoves(), unit));
        }

        sLogger.debug(this+" generated "+possible.size()+
            " possible remove orders");

        return possible;
    }

}
