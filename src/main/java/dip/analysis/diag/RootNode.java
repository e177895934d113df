package dip.analysis.diag;

import dip.position.PotentialBounce;

import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  Root of the potential bounces tree
 */
class RootNode extends DefaultMutableTreeNode
{

	/**
	 *  Constructor for the RootNode object
	 */
	public RootNode(List aBounces)
	{
		// The label depends on whether the list is empty. Each bounce becomes one child node, in
		// list order.
		super(aBounces.isEmpty() ? "No potential bounces" : "Potential Bounces");

		Iterator i = aBounces.iterator();
		while (i.hasNext())
		{
			PotentialBounce bounce = (PotentialBounce)i.next();
			add(new BounceNode(bounce));
		}
	}
}
