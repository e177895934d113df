/*
 * Compares the current position with an earlier phase's position and shows the resulting captures
 * as a one-column table and as a count summary. It only loads when no country is selected and a
 * previous phase exists. calculate must run before changes, createDisplayWnd or details, since
 * each of those reads the Changes object it builds.
 */
package dip.analysis.diag;

import dip.analysis.Analysis;
import dip.analysis.Parameters;
import dip.phase.Phase;
import dip.position.Capture;
import dip.position.Changes;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Simple diagnostic analysis that displays the captures
 * made since an earlier phase.
 *
 *
 */
public class ChangesAnalysis extends Analysis
{
    /**
     * Stays null until calculate runs, and changes asserts that it has been set.
     */
    private Changes mChanges = null;

    public ChangesAnalysis()
    {
        super(POSITION);
    }

    public String shortName()
    {
        return "Changes";
    }

    public String longName()
    {
        return "Position Changes";
    }

    public boolean loadParameters(Parameters params)
    {
        if(!super.loadParameters(params)) return false;

        // if country selected, fail
        if(ourCountry() != null) return false;

        // Loading needs a previous phase, even though calculate compares with the previous year
        // phase or else the first phase of the sequence.
        return params.phase().previousPhase() != null;
    }

    public boolean calculate()
    {
        // compare this phase to the previous year phase, or else the first phase
        Phase pyp = phase().previousYearPhase();
        if(pyp == null) pyp = (Phase)phase().sequence().phases().get(0);

        assert(pyp != phase());
        sLogger.debug(this + " comparing to " + pyp);
        mChanges = new Changes(position(), pyp.position());
        return true;
    }

    public Changes changes()
    {
        assert(mChanges != null);
        return mChanges;
    }

    protected JComponent createDisplayWnd()
    {
        int rows = changes().captures().size();
        // Each row is a one-element array, so JTable shows every capture in the single Captures
        // column using the Capture's string form.
        Capture[][] tabledata = new Capture[rows][];

        for(int i = 0; i < rows; i++)
        {
            tabledata[i] = new Capture[1];
            tabledata[i][0] = (Capture)changes().captures().get(i);
        }

        return new JScrollPane(new JTable(tabledata, new String[] {"Captures"}));

    }

    public String details()
    {
        int count = changes().captures().size();
        switch(count)
        {
        case 0:
            return "No captures";

        case 1:
            return "One capture";

        default:
            return count + " captures";
        }
    }

    private static final Logger sLogger = Logger.getLogger(ChangesAnalysis.class);
}
