/*
 * Shows one tentative order set as a scrollable tree and builds a title from its name and total
 * score, so display must run before getTitle.
 */
package dip.tactics.gui;

import dip.movegen.TentativeOrders;
import dip.movegen.gui.TentativeTree;
import dip.util.gui.SwitchableView;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class TentativeInfoView extends SwitchableView {
	private TentativeOrders mDisplayedOrders = null;
	private JComponent      mDisplayedWnd    = null;
	
	
	public void display(TentativeOrders newOrders) {
		assert(newOrders != null);
		
		// Identity check: passing the same object again keeps the current tree, and only a
		// different order set rebuilds it.
		if (mDisplayedOrders == newOrders) {
			return;
		}
		
		mDisplayedOrders = newOrders;
		
		if (mDisplayedWnd != null)
			remove(mDisplayedWnd);
		mDisplayedWnd = new JScrollPane(new TentativeTree(newOrders));
		add(mDisplayedWnd);
	}
	
	
	public String getTitle() {
		assert(mDisplayedOrders != null);
		StringBuffer sb = new StringBuffer();
		sb.append("Tentative Orders: ");
		sb.append(mDisplayedOrders.name());
		sb.append(" [");
		sb.append(mDisplayedOrders.totalScore());
		sb.append("]");
		
		return sb.toString();
	}
	
}
