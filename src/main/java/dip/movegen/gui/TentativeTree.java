/*
 * A JTree rooted at a fully populated TentativeTreeNode, with its root row expanded.
 */
package dip.movegen.gui;

import dip.movegen.TentativeOrders;

import javax.swing.JTree;

public class TentativeTree extends JTree
{
    public TentativeTree(final TentativeOrders aOrders)
    {
        super(new TentativeTreeNode(aOrders, true));
        this.expandRow(0);
    }

}
