/*
 * The right-hand detail pane, showing one view for the controller's selected mode either as an
 * info view or as a map, depending on which of the controller's two display commands is selected.
 * It observes the controller, so every controller notification, including each setSelection,
 * reruns doUpdate. Views are created on first use and cached, and most are given fresh situation
 * data before each switch.
 */
package dip.tactics.gui;

import dip.eval.gui.GoalInfoView;
import dip.map.Map;
import dip.phase.Phase;
import dip.phase.gui.PositionInfoView;
import dip.tactics.Situation;
import dip.util.gui.SwingApplication;
import dip.util.gui.ViewSwitcherWnd;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JToolBar;

import org.apache.log4j.Logger;

/**
 *  Shows the detail view (map, info, etc) for the situation.
 * 
 */
class SituationViewWnd extends ViewSwitcherWnd {
	private final Controller mController;

	/**
	 * Each view stays null until its mode is first shown, then is reused for the life of the
	 * window.
	 */
	private SituationInfoView mSituationInfoView = null;
	private PositionInfoView mPositionInfoView = null;
	private GoalInfoView mGoalInfoView = null;
	private ExpectedInfoView mExpectedInfoView = null;
	private TentativeInfoView mTentativeInfoView = null;
	private FinalInfoView mFinalInfoView = null;
	private MapView mMapView = null;

	public SituationViewWnd(Controller controller) {
		assert(controller != null);
		mController = controller;

		// doUpdate runs in the notifying thread, without invokeLater.
		controller().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				assert(o == controller()) : o;
				sLogger.debug("Received controller update: " + arg);
				doUpdate();
			}
		});

		// Shows the controller's initial selection, SITUATION by default, before any notification
		// arrives.
		doUpdate();
	}


	/** The controller */
	public Controller controller() {
		assert(mController != null);
		return mController;
	}

	/** The situation */
	public Situation situation() {
		return controller().situation();
	}

	/** The map */
	public Map map() {
		return situation().map();
	}

	/** Creates controller-specific toolbars, etc */
	protected JToolBar createMainToolBar() {
		JToolBar bar = SwingApplication.createToolBar();
		bar.add(controller().mInfoDisplayCmd.createIconOnlyButton());
		bar.add(controller().mMapDisplayCmd.createIconOnlyButton());
		bar.addSeparator();
		return bar;
	}

	private void doUpdate() {
		// If neither display command is selected an error view is shown rather than picking one.
		if(controller().mInfoDisplayCmd.isSelected()) {
			doInfoDisplay();
		} else if(controller().mMapDisplayCmd.isSelected()) {
			doMapDisplay();
		} else {
			sLogger.warn("unknown controller display mode");
			showEmptyView("Internal error: Unknown display mode");
		}
	}


	private void doInfoDisplay() {
		Controller.Mode mode = controller().selectedMode();

		if(mode == Controller.SITUATION) {
			// Only created, never given new data here, because the situation info view refreshes
			// its own result row by observing the situation.
			if(mSituationInfoView == null) {
				mSituationInfoView = new SituationInfoView(situation());
			}
			switchView(mSituationInfoView);
		} else if(mode == Controller.POSITION) {
			if(mPositionInfoView == null) {
				mPositionInfoView = new PositionInfoView(map());
			}
			// Given the current phase on every switch, so it follows phase changes in the
			// situation.
			mPositionInfoView.display(situation().currentPhase());
			switchView(mPositionInfoView);
		} else if(mode == Controller.GOALS) {
			if(mGoalInfoView == null) {
				mGoalInfoView = new GoalInfoView();
			}
			mGoalInfoView.display("Operational Goals", situation().evaluator().goals());
			switchView(mGoalInfoView);
		} else if(mode == Controller.EXPECTED) {
			// Relies on the tree setting an ExpectedOrders object together with EXPECTED;
			// expectedOrders() also asserts the mode and would fail a cast on any other object.
			assert(controller().expectedOrders() != null);
			if(mExpectedInfoView == null) {
				mExpectedInfoView = new ExpectedInfoView();
			}
			mExpectedInfoView.display(controller().expectedOrders());
			switchView(mExpectedInfoView);
		} else if(mode == Controller.TENTATIVE) {
			// Same reliance as above, for TENTATIVE and a TentativeOrders object.
			assert(controller().tentativeOrders() != null);
			if(mTentativeInfoView == null) {
				mTentativeInfoView = new TentativeInfoView();
			}
			mTentativeInfoView.display(controller().tentativeOrders());
			switchView(mTentativeInfoView);
		} else if(mode == Controller.FINAL) {
			if(mFinalInfoView == null) {
				mFinalInfoView = new FinalInfoView();
			}
			// Reads the situation's best orders, which the tree only offers once the situation is
			// calculated.
			mFinalInfoView.display(situation());
			switchView(mFinalInfoView);
		} else {
			sLogger.error("unknown display mode for info view: " + controller().selectedMode());
			showEmptyView("Internal error: Unknown display mode");
		}
	}


	private void doMapDisplay() {
		Controller.Mode mode = controller().selectedMode();

		if(mode == Controller.SITUATION) {
			// the situation itself has no map: show the final orders once
			// calculated, otherwise the position.
			mode = situation().isCalculated() ? Controller.FINAL : Controller.POSITION;
		}

		// One MapView serves every mode; each display call replaces the orders, colours and title
		// it shows.
		if(mMapView == null) {
			mMapView = new MapView(map());
		}

		// Example: in POSITION mode the title becomes "Position for " followed by the phase date's
		// long description.
		Phase phase = situation().currentPhase();
		assert(phase != null);

		if(mode == Controller.POSITION) {
			mMapView.display(phase.position(), "Position for " + phase.date().longDesc());
		} else if(mode == Controller.GOALS) {
			// The evaluator overload also sets the map's position and goal colours and its own
			// fixed title.
			mMapView.display(situation().evaluator());
		} else if(mode == Controller.EXPECTED) {
			assert(controller().expectedOrders() != null);
			mMapView.display(
				controller().expectedOrders().orders(),
				"Expected Orders: " + controller().expectedOrders().fullName()
			);			
		} else if(mode == Controller.TENTATIVE) {
			// Shows the real orders of the tentative set, titled with its name.
			assert(controller().tentativeOrders() != null);
			mMapView.display(
				controller().tentativeOrders().realOrders(),
				"Tentative Orders: " + controller().tentativeOrders().name()
			);			
		} else if(mode == Controller.FINAL) {
			// Uses the same data as FinalInfoView: the best orders' real orders, titled with
			// matchingOrdersDesc.
			mMapView.display(
				situation().bestOrders().realOrders(),
				"Final Orders: " + situation().matchingOrdersDesc()
			);			
		} else {
			// Logs the controller's own mode; a SITUATION selection was already mapped to FINAL or
			// POSITION and never lands here.
			sLogger.error("unknown display mode for map view: " + controller().selectedMode());
			mMapView.display("Internal error: Unknown display mode");			
		}

		// Reached after every branch, including the error one, so map display always ends on the
		// map view.
		switchView(mMapView);
	}

	private static final Logger sLogger = Logger.getLogger(SituationViewWnd.class);

}  // end SituationViewWnd
