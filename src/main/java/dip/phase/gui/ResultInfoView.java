/*
 * Shows a phase's order results in a plain table. The model starts with no orders until display
 * passes it the phase's results, whose date also forms the title.
 */
package dip.phase.gui;

import dip.order.gui.OrderSetModel;
import dip.phase.Phase;
import dip.util.gui.SwitchableView;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 *  Display results of last phase.
 *
 */
public class ResultInfoView extends SwitchableView
{
	private final OrderSetModel mModel;
	
	private Phase mDisplayedPhase = null;



	public ResultInfoView()
	{
		mModel = new OrderSetModel(null);

		add(new JScrollPane(new JTable(mModel)));
	}


	public void display(Phase newPhase)
	{
		assert(newPhase != null);

		mDisplayedPhase = newPhase;
		mModel.setOrders(mDisplayedPhase.results());
	}


	public String getTitle()
	{
		assert(mDisplayedPhase != null);
		return "Results of " + mDisplayedPhase.date().longDesc();
	}
}
