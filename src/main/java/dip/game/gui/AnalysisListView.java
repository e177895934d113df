package dip.game.gui;

import dip.analysis.gui.AnalysisListModel;
import dip.game.GamePhase;
import dip.util.gui.SwitchableView;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Displays the AnalysisList for a GamePhase.
 */
class AnalysisListView extends SwitchableView
{
	
	private final AnalysisListModel mAnalysisModel;
	private GamePhase mDisplayedPhase = null;
	
	
	/** Creates an AnalysisListView. */
	public AnalysisListView()
	{
		// Starts with no list. displayPhase must be called before the table shows data or getTitle
		// is used.
		mAnalysisModel = new AnalysisListModel(null);
		add(new JScrollPane(new JTable(mAnalysisModel)));
	}
	
	
	/** 	Displays the AnalysisList for the specified GamePhase. */
	public void displayPhase(GamePhase aNewPhase)
	{
		assert(aNewPhase != null);
		mDisplayedPhase = aNewPhase;
		// Calling analysis() creates the phase's list if it does not exist yet.
		mAnalysisModel.setList(mDisplayedPhase.analysis());
	}
	
	/**	@return the title for this view. */
	public String getTitle()
	{
		assert(mDisplayedPhase != null);
		
		return "Analysis for " + mDisplayedPhase.date().longDesc();
	}
}
