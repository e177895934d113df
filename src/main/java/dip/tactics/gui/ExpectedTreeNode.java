package dip.tactics.gui;

import dip.tactics.ExpectedOrders;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 *  The node of one expected order set in the situation tree; a leaf whose user
 *  object is the ExpectedOrders, as SituationTree expects.
 */
class ExpectedTreeNode extends DefaultMutableTreeNode
{
	public ExpectedTreeNode(ExpectedOrders aOrders)
	{
		super(aOrders, false);
	}

	public ExpectedOrders orders()
	{
		assert getUserObject() != null;
		return (ExpectedOrders) getUserObject();
	}

	public String toString()
	{
		return "Expected: " + orders().fullName();
	}
}
