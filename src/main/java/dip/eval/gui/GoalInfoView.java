/*
 * A switchable view showing one GoalListModel in a scrolling table; display swaps in a new goal
 * list and title, and getTitle returns null until display is first called.
 */
package dip.eval.gui;

import dip.util.gui.SwitchableView;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
  *  Show a list of goals in a plan.
  */
public class GoalInfoView extends SwitchableView {
	private final GoalListModel mModel;
	private String mTitle = null;
	
	
	public GoalInfoView() {
		mModel = new GoalListModel(null);

		JScrollPane scrollPane = new JScrollPane(new JTable(mModel));
		add(scrollPane);
	}
	
	
	public void display(String title, List goals) {
		assert title != null;
		assert title.length() > 0;
		assert goals != null;
		
		mModel.setGoals(goals);
		mTitle = title;
	}
	

	public String getTitle() {
		return mTitle;
	}
}
