/*
 * Table model with one row per map country and four columns: full name, center count, unit count,
 * and a status that depends on the phase. Each getValueAt reads the current phase's position on
 * demand, so columns 1 to 3 stay blank while no phase is set. setPhase swaps the phase and fires a
 * data change so attached tables redraw. Zero counts are returned as null to show an empty cell.
 */
package dip.phase.gui;

import dip.map.Country;
import dip.map.Map;
import dip.order.Order;
import dip.phase.Phase;
import dip.position.Position;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 *  Additional information about the current phase.
 */

public class PhaseInfoModel extends AbstractTableModel
{
    private final Map mMap;
    /**
     * Stays null when built from a Map until setPhase is called.
     */
    private Phase mPhase;
    
    private static final Logger sLogger = Logger.getLogger(PhaseInfoModel.class);


    public PhaseInfoModel(Map aMap)
    {
        assert(aMap != null);
        mMap = aMap;
        mPhase = null;
    }


    public PhaseInfoModel(Phase aPhase)
    {
        assert(aPhase != null);
        // The map is taken from the phase before setPhase runs, because setPhase asserts that the
        // phase uses this same map.
        mMap = aPhase.map();
        setPhase(aPhase);
    }


    protected Map map()
    {
        assert(mMap != null);
        return mMap;
    }


    protected Phase phase()
    {
        return mPhase;
    }


    public void setPhase(Phase aNewPhase)
    {
        // The phase must share this map, since row count and country order come from the map, not
        // the phase.
        assert(aNewPhase == null || aNewPhase.map() == map());
        mPhase = aNewPhase;
        fireTableDataChanged();
    }


    protected Position position()
    {
        if(phase() == null)
            return null;

        return phase().position();
    }


    public int getColumnCount()
    {
        // 0 -> country
        // 1 -> num centers
        // 2 -> num units
        // 3 -> orders or end of game result
        return 4;
    }


    public int getRowCount()
    {
        return map().countries().size();
    }


    public String getColumnName(int col)
    {
        switch(col)
        {
            case 0:
                return "Country";

            case 1:
                return "Centers";

            case 2:
                return "Units";

            case 3:
                // The last column has no header because it shows orders or an end-of-game result
                // depending on the phase.
                return null;

            default:
                assert(false): col;
                return null;
        }
    }


    public Object getValueAt(int row, int col)
    {
        // Row index is the index into the map's country list, so the same row always shows the
        // same country.
        Country country = (Country)map().countries().get(row);
        assert(country != null);

        switch(col)
        {
            case 0:
                return country.fullName();


            case 1:
                return getCenterValue(country);


            case 2:
                return getUnitValue(country);


            case 3:
                return getOrdersValue(country);


            default:
                assert(false): col;
 break;
        }

        return null;
    }


    private Object getCenterValue(Country aCountry)
    {
        assert(aCountry != null);

        if(position() == null)
            return null;

        int count = position().centerCount(aCountry);

        // do not display zero counts
        return (count == 0) ? null : new Integer(count);
    }


    private Object getUnitValue(Country aCountry)
    {
        assert(aCountry != null);

        if(position() == null)
            return null;

        // Dislodged units are counted too, e.g. 3 units plus 1 dislodged gives 4.
        int count = position().unitCount(aCountry) + position().dislodgedUnitCount(aCountry);

        // do not display zero counts
        return (count == 0) ? null : new Integer(count);
    }


    private Object getOrdersValue(Country aCountry)
    {
        assert(aCountry != null);
        
        // A non-null position implies a phase is set. For the current phase of a finished
        // sequence, the end-of-game result replaces any order count.
        if(position() == null)
            return null;

        // have we finished?
        if(phase().isCurrent() && phase().sequence().isOver())
        {
            // yes, we have results; find out who won or if it was a draw
            if(phase().sequence().eogResult().isWinner(aCountry))
                return (phase().sequence().eogResult().isSolo()) ? "SOLO" : "Draw";
            else
                return null;
        }
        
        // no results for MOVES
        if(phase().orderType() == Order.MOVES)
            return null;

        // Retreat phases show how many dislodged units must retreat, e.g. 2 gives "2 retreats".
        if(phase().orderType() == Order.RETREATS)
        {
            int count = position().dislodgedUnitCount(aCountry);

            // do not display zero counts
            if(count == 0)
                return null;

            if(count == 1)
                return "1 retreat";

            assert(count > 1);
            return count + " retreats";
        }

        if(phase().orderType() == Order.BUILDS)
        {
            // The sign of adjustCount picks the wording: 2 gives "2 builds", -2 gives "2
            // removals".
            int count = position().adjustCount(aCountry);

            // do not display zero counts
            if(count == 0)
                return null;

            if(count == 1)
                return "1 build";

            if(count > 1)
                return count + " builds";

            if(count == -1)
                return "1 removal";

            assert(count < -1);
            return -count + " removals";
        }

        assert(false): phase().orderType();
        // Only moves, retreats and builds are handled; any other order type throws.
        throw new UnsupportedOperationException("unknown type: " + phase().orderType());
    }
}
