package dip.phase.gui;

import dip.map.Map;
import dip.phase.Phase;
import dip.util.gui.SortingTableModel;
import dip.util.gui.SwitchableView;

/**
 *  Display various information pertaining to the current Phase, such as
 *  a list of winner, if any, or the number
 *  of units and orders.
 *
 */
public class PhaseInfoView extends SwitchableView
{
	private final PhaseInfoModel mPhaseModel;
	
	private Phase mDisplayedPhase = null;



	public PhaseInfoView(Map aMap)
	{
		assert(aMap != null);

		mPhaseModel = new PhaseInfoModel(aMap);

		add(SortingTableModel.createScrolledSortingJTable(mPhaseModel));
	}


	public void display(Phase aNewPhase)
	{
		assert(aNewPhase != null);

		mDisplayedPhase = aNewPhase;
		// The model fires a table refresh. The phase must belong to the map this view was built
		// with.
		mPhaseModel.setPhase(mDisplayedPhase);
	}


	public String getTitle()
	{
		// Valid only after display has been called at least once.
		assert(mDisplayedPhase != null);
		return mDisplayedPhase.date().longDesc();
	}
}
