/*
 * Tree node labelled with a bounce's province name, with one child per dislodged unit holding that
 * unit's long description.
 */
package dip.analysis.diag;

import dip.position.DislodgedUnit;
import dip.position.PotentialBounce;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/** Tree node listing the dislodged units of a potential bounce.
 *
 *
 */
class BounceNode extends DefaultMutableTreeNode
{
    public BounceNode(PotentialBounce pb)
    {
        super(pb.province().name());

        for(Iterator i = pb.units().iterator(); i.hasNext(); )
        {
            DislodgedUnit du = (DislodgedUnit)i.next();
            String s = du.longDesc();
            // Units whose retreat list has a single entry are flagged; units with none or several
            // are shown unmarked.
            if(du.retreats().size() == 1) s += " (only retreat)";
            add(new DefaultMutableTreeNode(s));
        }
    }
}
