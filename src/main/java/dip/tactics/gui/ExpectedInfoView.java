package dip.tactics.gui;

import dip.order.gui.OrderSetModel;
import dip.tactics.ExpectedOrders;
import dip.util.gui.SwitchableView;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 *  Displays information about expected orders.
 *  <br>
 *  Objects of this class can be used by a ViewSwitcherWnd.
 * 
 */
class ExpectedInfoView extends SwitchableView {
	private final OrderSetModel mModel;
	
	private ExpectedOrders mDisplayedOrders = null;
	
	/** Create a new ExpectedInfoView  */
	public ExpectedInfoView() {
		// Starts with no orders; display fills the model before the view is switched in.
		mModel = new OrderSetModel(null);
		
		add(new JScrollPane(new JTable(mModel)));
	}


	/** Sets the expected orders to display */
	public void display(ExpectedOrders newOrders) {
		assert(newOrders != null);

		mDisplayedOrders = newOrders;
		mModel.setOrders(mDisplayedOrders.orders());
	}

	/** @return the title of this view, e.g. "Expected Orders: Name" */
	public String getTitle() {
		assert(mDisplayedOrders != null);
		return "Expected Orders: " + mDisplayedOrders.fullName();
	}

}  // end ExpectedInfoView
