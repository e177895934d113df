/*
 * Lists the position's potential bounces during retreat phases when no country is selected, shown
 * as an expanded tree and as a one-line summary. calculate only asks the position for its bounces,
 * and createDisplayWnd and details read the same list again.
 */
package dip.analysis.diag;

import dip.analysis.Analysis;
import dip.analysis.Parameters;
import dip.order.Order;
import dip.position.PotentialBounce;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.apache.log4j.Logger;

/**
 * Simple diagnostic analysis that displays all potential
 * bounces.
 *
 *
 */
public class BounceAnalysis extends Analysis
{

    public BounceAnalysis()
    {
        super(POSITION);
    }

    public String shortName()
    {
        return "Bounces";
    }

    public String longName()
    {
        return "Potential Retreat Bounces";
    }

    public boolean loadParameters(Parameters params)
    {
        if(!super.loadParameters(params)) return false;

        // if not in retreats, fail
        if(phase().orderType() != Order.RETREATS) return false;

        // if country selected, fail
        if(ourCountry() != null) return false;

        return true;
    }

    public boolean calculate()
    {
        // force calculation of bounces
        position().bounces();
        return true;
    }

    protected JComponent createDisplayWnd()
    {
        JTree tree = new JTree(new RootNode(position().bounces()));

        // The loop expands nested rows too, because getRowCount grows as each node opens and the
        // condition is rechecked on every pass.
        for(int i = 0; i < tree.getRowCount(); i++) tree.expandRow(i);
        return new JScrollPane(tree);
    }

    public String details()
    {
        int bc = position().bounces().size();
        switch(bc)
        {
        case 0:
            return "No potential bounces";

        case 1:
            // With exactly one bounce the summary names its province instead of giving a count.
            PotentialBounce pb = (PotentialBounce)position().bounces().get(0);
            return "Potential bounce in " + pb.province().name();

        default:
            return bc + " potential bounces";
        }
    }

    private static final Logger sLogger = Logger.getLogger(BounceAnalysis.class);
}
