/*
 * Wraps a complete TentativeOrders as a tree node and, when asked, adds one PossibleOrderTreeNode
 * child per order. The node's label is read back from the stored orders.
 */
package dip.movegen.gui;

import dip.movegen.PossibleOrder;
import dip.movegen.TentativeOrders;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class TentativeTreeNode extends DefaultMutableTreeNode
{
    public TentativeTreeNode(final TentativeOrders aOrders, boolean addChildren)
    {
        super(aOrders, addChildren);
        // Only complete TentativeOrders are expected, and this is checked only when assertions are
        // enabled.
        assert aOrders.isComplete();

        if(addChildren)
        {
            Iterator i = aOrders.orders().iterator();
            while(i.hasNext())
            {
                PossibleOrder order = (PossibleOrder)i.next();
                add(new PossibleOrderTreeNode(order));
            }
        }
    }

    public TentativeOrders orders()
    {
        assert getUserObject() != null;

        return (TentativeOrders)getUserObject();
    }

    public String toString()
    {
        return "Tentative: " + orders().desc();
    }
}
