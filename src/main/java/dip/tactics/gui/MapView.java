package dip.tactics.gui;

import dip.eval.Evaluator;
import dip.eval.gui.GoalMapColours;
import dip.map.Map;
import dip.order.OrderSet;
import dip.order.gui.OrderMapWnd;
import dip.position.Position;
import dip.util.gui.SwingApplication;
import dip.util.gui.SwitchableView;

import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 *  A view for presenting the map.
 * 
 */
public class MapView extends SwitchableView {
	private final OrderMapWnd mMapPanel;
	
	private String mTitle;
	
	private JToolBar mToolBar = null;
	
	/** Create a new MapView  */
	public MapView(Map aMap) {
		assert(aMap != null);
		mMapPanel = new OrderMapWnd(aMap);
		add(new JScrollPane(mMapPanel));
	}

	/** Title only */
	public void display(String aTitle) {
		mMapPanel.setOrders(null);
		mMapPanel.setPosition(null);
		mMapPanel.setCustomColours(null);
		mTitle = aTitle;
	}
	
	/** A graphical position and a title */
	public void display(Position aNewPosition, String aTitle) {
		assert(aNewPosition != null);

		mMapPanel.setOrders(null);
		mMapPanel.setPosition(aNewPosition);
		mMapPanel.setCustomColours(null);
		mTitle = aTitle;
	}

	/** A graphical orderset and a title */
	public void display(OrderSet aNewOrders, String aTitle) {
		assert(aNewOrders != null);

		mMapPanel.setOrders(aNewOrders);
		mMapPanel.setCustomColours(null);
		mTitle = aTitle;
	}

	/** A graphical view of the goals */
	public void display(Evaluator evaluator) {
		assert(evaluator != null);

		mMapPanel.setOrders(null);
		mMapPanel.setPosition(evaluator.position());
		// Goal colouring is the only mode with custom colours; every other variant clears them.
		mMapPanel.setCustomColours(new GoalMapColours(evaluator));
		mTitle = "Operational Goals";
	}
	
	/** @return the title of this view, e.g. "Map for ..." */
	public String getTitle() {
		return mTitle;
	}

	/** Gets the map graphics's helper toolbar. */
	public JToolBar getViewToolBar() {
		if(mToolBar == null) {
			mToolBar = SwingApplication.createToolBar();
			
			mToolBar.add(mMapPanel.mZoomAutoFitCmd.createIconOnlyButton());
			mToolBar.add(mMapPanel.mZoomInCmd.createIconOnlyButton());
			mToolBar.add(mMapPanel.mZoomOutCmd.createIconOnlyButton());
			mToolBar.addSeparator();
			mToolBar.add(mMapPanel.mPrintCmd.createIconOnlyButton());
		}
		
		return mToolBar;
	}
	
}  // end MapView
