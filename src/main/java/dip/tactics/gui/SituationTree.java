/*
 * A single-selection JTree whose root node stands for the situation, and whose selection is turned
 * into a display mode plus an optional selected object on the shared Controller. Each selection
 * change walks the user objects from the root down to the chosen node and passes the result to
 * Controller.setSelection, whose observers then switch the detail view.
 */
package dip.tactics.gui;

import dip.movegen.TentativeOrders;
import dip.tactics.ExpectedOrders;
import dip.tactics.Situation;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 *  Defines the 'navigation' tree for the situation.
 * 
 */
class SituationTree extends JTree {
	private final Controller mController;

	public SituationTree(Controller controller) {
		assert(controller != null);
		mController = controller;

		// The root SituationTreeNode builds and refreshes its own children from the situation; it
		// takes this tree so it can reach the model and report structure changes.
		setModel(new DefaultTreeModel(new SituationTreeNode(this,situation())));
		setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
		// Single selection, so the last selected path component is the one node doSelected has to
		// interpret.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				doSelected();
			}
		});
	}


	/** The controller */
	public Controller controller() {
		assert(mController != null);
		return mController;
	}

	/** The situation */
	public Situation situation() {
		return controller().situation();
	}


	/** What happens if the user selects something */
	private void doSelected() {
		// Null when nothing is selected; the controller then keeps its current mode and object.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
		if(node == null) {
			return;
		}

		// Selecting the root alone keeps these defaults: SITUATION mode with no object.
		Controller.Mode selectedMode = Controller.SITUATION;
		Object selectedObject = null;
		Object[] selected = node.getUserObjectPath();
		// [0] is always the situation
		assert(selected[0] == situation()) : selected[0];

		// Later entries in the path override earlier ones, so the deepest node decides. Example:
		// path [situation, ExpectedOrders] gives EXPECTED with that orders object, while
		// [situation, POSITION] gives POSITION with a null object; a Mode is asserted never to
		// follow an object.
		for(int i = 1; i < selected.length; i++) {
			if(selected[i] instanceof Controller.Mode) {
				selectedMode = (Controller.Mode) selected[i];
				assert(selectedObject == null) : selectedObject;
			} else if(selected[i] instanceof ExpectedOrders) {
				selectedMode = Controller.EXPECTED;
				selectedObject = selected[i];
			} else if(selected[i] instanceof TentativeOrders) {
				selectedMode = Controller.TENTATIVE;
				selectedObject = selected[i];
			} else {
				// Fails when assertions are enabled; otherwise the object is logged and skipped,
				// leaving the mode found so far.
				assert(false) : selected[i];
				sLogger.warn("unknown object in situation tree: " + selected[i]);
			}
		}

		controller().setSelection(selectedMode,selectedObject);
	}

	private static final Logger sLogger = Logger.getLogger(SituationTree.class);

}  // end SituationTree
