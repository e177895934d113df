/*
 * Shows a phase's position in a sortable table by passing that position to a PositionModel built
 * for the map. display must run before getTitle, which reads the displayed phase's date.
 */
package dip.phase.gui;

import dip.map.Map;
import dip.phase.Phase;
import dip.position.gui.PositionModel;
import dip.util.gui.SortingTableModel;
import dip.util.gui.SwitchableView;

/**
 * Display current position in a JTable.
 */
public class PositionInfoView extends SwitchableView
{
	private final PositionModel mModel;
	
	private Phase mDisplayedPhase = null;



	public PositionInfoView(Map aMap)
	{
		assert(aMap != null);

		mModel = new PositionModel(aMap);

		add(SortingTableModel.createScrolledSortingJTable(mModel));
	}


	public void display(Phase newPhase)
	{
		assert(newPhase != null);

		mDisplayedPhase = newPhase;
		// The model keeps the map fixed and only swaps the position.
		mModel.setPosition(mDisplayedPhase.position());
	}


	public String getTitle()
	{
		return "Position for " + mDisplayedPhase.date().longDesc();
	}
}
