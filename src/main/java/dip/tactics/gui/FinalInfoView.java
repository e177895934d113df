package dip.tactics.gui;

import dip.order.gui.OrderSetModel;
import dip.tactics.Situation;
import dip.util.gui.SwitchableView;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 *  Displays information about final orders.
 *  <br>
 *  Objects of this class can be used by a ViewSwitcherWnd.
 * 
 */
public class FinalInfoView extends SwitchableView {
	private final OrderSetModel mModel;

	private Situation mDisplayedSituation = null;

	/** Create a new FinalInfoView  */
	public FinalInfoView() {
		mModel = new OrderSetModel(null);

		add(new JScrollPane(new JTable(mModel)));
	}


	/** Sets the situation to display */
	public void display(Situation newSituation) {
		assert(newSituation != null);

		mDisplayedSituation = newSituation;
		// Same order set the map shows for FINAL, so both views agree.
		mModel.setOrders(mDisplayedSituation.bestOrders().realOrders());
	}

	/** @return the title of this view, e.g. "Final Orders: Description" */
	public String getTitle() {
		assert(mDisplayedSituation != null);
		return "Final Orders: " + mDisplayedSituation.matchingOrdersDesc();
	}

}  // end FinalInfoView
