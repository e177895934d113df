/*
 * A tree node holding a Situation as its user object, whose children are rebuilt from scratch each
 * time the situation changes. The children are POSITION and GOALS mode nodes, one ExpectedTreeNode
 * per expected orders and, once the situation is calculated, one TentativeTreeNode per tentative
 * orders followed by a FINAL mode node. Each rebuild runs on the event dispatch thread and ends by
 * telling the parent tree's model that the structure changed.
 */
package dip.tactics.gui;

import dip.movegen.TentativeOrders;
import dip.movegen.gui.TentativeTreeNode;
import dip.tactics.ExpectedOrders;
import dip.tactics.Situation;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 *  Selectable nodes in the situation tree.
 * 
 */
class SituationTreeNode extends DefaultMutableTreeNode {
	private final JTree mParentTree;

	public SituationTreeNode(
		JTree parentTree,
		Situation situation
	)
	{
		// The situation as user object is what SituationTree asserts at path index 0; true allows
		// children.
		super(situation,true);
		assert(parentTree != null);
		mParentTree = parentTree;

		// Changes are routed through invokeLater because updateChildren asserts it runs on the
		// event dispatch thread.
		situation().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				assert(o == situation()) : o;
				sLogger.debug("Received situation update: " + arg);
				delayedUpdateChildren();
			}
		});

		// Called directly, so the constructor itself must run on the event dispatch thread to pass
		// that assertion.
		updateChildren();
	}


	/** The parent tree */
	public JTree parentTree() {
		assert(mParentTree != null);
		return mParentTree;
	}

	/** The parent tree's model */
	public DefaultTreeModel parentTreeModel() {
		// Assumes the parent tree uses a DefaultTreeModel, as SituationTree installs.
		return (DefaultTreeModel) parentTree().getModel();
	}

	/** The situation */
	public Situation situation() {
		assert(getUserObject() != null);
		return (Situation) getUserObject();
	}

	/** Returns the situation name */
	public String toString() {
		return situation().displayName();
	}


	/** updates every time unconditionally */
	private void updateChildren() {
		assert(SwingUtilities.isEventDispatchThread());

		// Starting from an empty child list each time means repeated updates never duplicate
		// nodes.
		removeAllChildren();
		
		add(new DefaultMutableTreeNode(Controller.POSITION));
		add(new DefaultMutableTreeNode(Controller.GOALS));

		for(Iterator i = situation().expected().iterator(); i.hasNext();) {
			ExpectedOrders expected = (ExpectedOrders) i.next();
			add(new ExpectedTreeNode(expected));
		}

		// Before calculation the tree offers only position, goals and expected orders, so neither
		// tentative nor final orders can be selected.
		if(situation().isCalculated()) {
			for(Iterator i = situation().tentativeOrders().iterator(); i.hasNext();) {
				TentativeOrders tentative = (TentativeOrders) i.next();
				add(new TentativeTreeNode(tentative, false));
			}
			
			add(new DefaultMutableTreeNode(Controller.FINAL));
		}

		// removeAllChildren and add fire no model events, so without this call the JTree would
		// keep showing the old children.
		parentTreeModel().nodeStructureChanged(this);
	}


	private void delayedUpdateChildren() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateChildren();
			}
		});
	}

	private static final Logger sLogger = Logger.getLogger(SituationTreeNode.class);

}  // end SituationTreeNode
