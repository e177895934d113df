/*
 * Table model with a Goal column of long descriptions and a Details column, read from a raw list
 * of Goal objects that setGoals can replace at any time.
 */
package dip.eval.gui;

import dip.eval.Goal;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
  * A table model showing a list of goals.
 */
public class GoalListModel extends AbstractTableModel {
	
	private List mDisplayedGoals;
	
	
	public GoalListModel(List aGoals) {
		setGoals(aGoals);
	}
	
	
	/**
	  * Sets the goals; if the provided argument is null, then "Not Available" is displayed
	  */
	public void setGoals(List aNewGoals) {
		mDisplayedGoals = aNewGoals;
		// Tells attached tables to re-read rows and values after the swap.
		fireTableDataChanged();
	}
	
	
	public int getColumnCount() {
		return 2;
	}
	
	
	public int getRowCount() {
		// A null or empty list still reports one row, so the placeholder shows.
		if (mDisplayedGoals == null) {
			return 1;
			
		} else if (mDisplayedGoals.isEmpty()) {
			return 1;
		} else {
			return mDisplayedGoals.size();
		}
	}
	
	
	public String getColumnName(int col) {
		switch(col) {
			case 0:
				return "Goal";
			case 1:
				return "Details";
			default:
				assert (false): col;
				return null;
		}
	}
	
	
	public Object getValueAt(int row, int col) {
		// The placeholder row shows "Not Available" for null or "None" for empty in column 0, and
		// null in column 1.
		if (mDisplayedGoals == null) {
			if (col == 0) {
				return "Not Available";
			} else {
				return null;
			}
		} else if (mDisplayedGoals.isEmpty()) {
			if (col == 0) {
				return "None";
			} else {
				return null;
			}
		}

		Goal goal = (Goal)mDisplayedGoals.get(row);
		assert goal != null;
		
		switch(col) {
			case 0:
				return goal.longDesc();
			case 1:
				return goal.details();
			default:
				assert (false): col;
				return null;
		}
	}

}
