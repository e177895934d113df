/*
 * Chooses and refreshes the panel shown on the right of the game window from two controller
 * choices: which display command is selected (info, map or analysis) and which mode is selected
 * (game, phase, position, thoughts or results). The constructor registers an observer on the
 * controller, so each controller notification reruns doUpdate, which passes control to one of
 * three builders. Each builder creates its view on first use, feeds it the current or selected
 * phase, country or thought, hands it to switchView, and shows or hides the country combo. Views
 * are kept in fields and reused across switches rather than rebuilt.
 */
package dip.game.gui;

import dip.analysis.Analysis;
import dip.bot.Thought;
import dip.game.Game;
import dip.game.GamePhase;
import dip.map.Country;
import dip.map.Map;
import dip.map.gui.CountryCombo;
import dip.order.gui.MapView;
import dip.phase.gui.PhaseInfoView;
import dip.phase.gui.PositionInfoView;
import dip.phase.gui.ResultInfoView;
import dip.util.gui.SwingApplication;
import dip.util.gui.ViewSwitcherWnd;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JToolBar;

import org.apache.log4j.Logger;

/**
 *  A GUI view of Game.
 */
class GameViewWnd extends ViewSwitcherWnd {
	private final Controller mController;
	
	/**
	 * Stays null until country selection is first allowed; after that it stays in the toolbar and
	 * is only shown or hidden.
	 */
	private CountryCombo mCountryCombo = null;
	
	/**
	 * Cached info views, each null until its mode is first displayed, then reused on every later
	 * switch.
	 */
	private GameInfoView mGameInfoView = null;
	private PhaseInfoView mPhaseInfoView = null;
	private PositionInfoView mPositionInfoView	 = null;
	private ThoughtView mThoughtView = null;
	private ResultInfoView mResultInfoView = null;
	
	private MapView mMapView = null;
	
	/**
	 * Each analysis mode has its own AnalysisView built for one Analysis kind (POSITION, ORDER or
	 * RESULT), so the three are never shared.
	 */
	private AnalysisListView mAnalysisListView = null;
	private AnalysisView mPositionAnalysisView = null;
	private AnalysisView mThoughtsAnalysisView = null;
	private AnalysisView mResultsAnalysisView = null;
	
	private static final Logger sLogger = Logger.getLogger(GameViewWnd.class);

		
	public GameViewWnd(Controller aController) {
		super();
		assert (aController != null);
		
		mController = aController;
		// Every controller notification rebuilds the shown view from scratch; the notification
		// argument is only logged, never used to narrow the update.
		controller().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				assert (o == controller());
				sLogger.debug("Received controller update: " + arg);
				
				doUpdate();
			}
		});
		
		// Builds the first view right away, so the window is not empty before the controller sends
		// its first notification.
		doUpdate();
	}

	
	public Controller controller() {
		assert (mController != null);
		return mController;
	}
	
	
	public Game game() {
		return controller().game();
	}
	
	
	public Map map() {
		return game().map();
	}

	
	/**
	 * Builds the toolbar from controller commands in two groups, display choice then thinking
	 * actions, each followed by a separator. The country combo is not added here;
	 * allowCountrySelection appends it to getMainToolBar() on demand.
	 */
	protected JToolBar createMainToolBar() {
		JToolBar bar = SwingApplication.createToolBar();
		
		// view button group
		bar.add(controller().mInfoDisplayCmd.createIconOnlyButton());
		bar.add(controller().mMapDisplayCmd.createIconOnlyButton());
		bar.add(controller().mAnalysisDisplayCmd.createIconOnlyButton());
		bar.addSeparator();
		
		// thinker buttons
		bar.add(controller().mThinkCmd.createIconOnlyButton());
		bar.add(controller().mSubmitCmd.createIconOnlyButton());
		bar.add(controller().mAutoPlayCmd.createIconOnlyButton());
		bar.addSeparator();
		
		return bar;
	}
	
	
	/**
	 * On the first true call the combo is fetched from the controller and appended with a
	 * separator to the main toolbar; later calls only toggle visibility. A false call before any
	 * true call does nothing, since no combo exists yet.
	 */
	private void allowCountrySelection(boolean aVisible) {
		if (aVisible) {
			if (mCountryCombo == null) {
				mCountryCombo = controller().getCountryCombo();
				getMainToolBar().add(mCountryCombo);
				getMainToolBar().addSeparator();
			}
			
			mCountryCombo.setVisible(true);
		} else {
			if (mCountryCombo != null) {
				mCountryCombo.setVisible(false);
			}
		}
	}
	
	
	/**
	 * The display commands are tested in a fixed order, so if more than one reports selected, info
	 * wins over map and map over analysis. If none is selected, an error placeholder is shown and
	 * the combo hidden.
	 */
	private void doUpdate() {
		if (controller().mInfoDisplayCmd.isSelected()) {
			doInfoView();
		} else if (controller().mMapDisplayCmd.isSelected()) {
			doMapView();
		} else if (controller().mAnalysisDisplayCmd.isSelected()) {
			doAnalysisView();
		} else {
			sLogger.warn("unknown game display mode");
			showEmptyView("Internal error: Unknown display mode");
			allowCountrySelection(false);
		}
	}
	
	
	/**
	 * Reads the current phase and country once; the phase, position, thoughts and results branches
	 * all build from these two values.
	 */
	private void doInfoView() {
		GamePhase phase = controller().currentPhase();
		Country country = controller().currentCountry();
		
		// switch mode
		if (controller().selectedMode() == Controller.GAME) {
			if (mGameInfoView == null) {
				mGameInfoView = new GameInfoView(game());
			}
			switchView(mGameInfoView);
			allowCountrySelection(false);
			
		} else if (controller().selectedMode() == Controller.PHASE) {
			if (mPhaseInfoView == null) {
				mPhaseInfoView = new PhaseInfoView(map());
			}
			
			mPhaseInfoView.display(phase);
			switchView(mPhaseInfoView);
			allowCountrySelection(false);
			
		} else if (controller().selectedMode() == Controller.POSITION) {
			if (mPositionInfoView == null) {
				mPositionInfoView = new PositionInfoView(map());
			}
			
			mPositionInfoView.display(phase);
			switchView(mPositionInfoView);
			allowCountrySelection(false);
			
		} else if (controller().selectedMode() == Controller.THOUGHTS) {
			// With a thought selected, it must belong to the current phase and country, which only
			// the asserts check. Without one, the placeholder explains why in this order: no
			// country chosen; orders required but no thought yet; country alive but no orders
			// needed; otherwise the country is out of the game.
			Thought thought = controller().selectedThought(); 
			
			if (thought != null) {
				assert (thought.phase() == phase);
				assert (thought.ourCountry() == country);

				if (mThoughtView == null) {
					mThoughtView = new ThoughtView();
				}
				mThoughtView.displayThought(controller().selectedThought());
				switchView(mThoughtView);
				
			} else {
				if (country == null) {
					showEmptyView("Select a country");
				} else {
					if (phase.areOrdersRequired(country)) {
						showEmptyView("No " + country.possessiveName() + " thoughts for " + phase.date().shortDesc());
					} else if (phase.position().isAlive(country)) {
						showEmptyView("No " + country.possessiveName() + " orders required for " + phase.date().shortDesc());
					} else {
						showEmptyView(country.fullName() + " is deceased in " + phase.date().shortDesc());
					}
				}
			}
			// The combo is shown in thoughts mode whether or not a thought exists, so the user can
			// pick a country when the placeholder asks for one.
			allowCountrySelection(true);
			
		} else if (controller().selectedMode() == Controller.RESULTS) {
			if (mResultInfoView == null) {
				mResultInfoView = new ResultInfoView();
			}

			mResultInfoView.display(phase);
			switchView(mResultInfoView);
			allowCountrySelection(false);
			
		} else {
			sLogger.error("unknown game display mode for info view: " + controller().selectedMode());
			showEmptyView("Internal error: Unknown display mode");
			allowCountrySelection(false);
		}
	}
	
	
	/**
	 * A single MapView serves every mode; each branch only changes what it displays and its title,
	 * and switchView at the end runs for every branch, the error branch included.
	 */
	private void doMapView() {
		GamePhase phase = controller().currentPhase();
		Country country = controller().currentCountry();
		
		if (mMapView == null) {
			mMapView = new MapView(map());
		}
		
		// switch mode
		if (controller().selectedMode() == Controller.GAME) {
			mMapView.display(map().displayName() + " Map");
			allowCountrySelection(false);
			
		} else if ((controller().selectedMode() == Controller.PHASE) || 
				   (controller().selectedMode() == Controller.POSITION)) {
			mMapView.display(phase.position(), "Position for " + phase.date().longDesc());
			allowCountrySelection(false);
				
		} else if (controller().selectedMode() == Controller.THOUGHTS) {
			Thought thought = controller().selectedThought(); 
			
			if (thought != null) {
				assert (thought.phase() == phase);
				assert (thought.ourCountry() == country);

				// The country used in the title is the current country, which the assert above
				// ties to the thought's own country.
				mMapView.display(thought.getOrders(), country.possessiveName() + " " + thought.player().name() +
								 " Suggested Orders for " + thought.phase().date().shortDesc());
				
			} else {
				if (country == null) {
					mMapView.display(phase.position(), "Position for " + phase.date().longDesc() );
				} else {
					if (controller().selectedPhase().areOrdersRequired(country)) {
						mMapView.display(phase.position(), "No " + country.possessiveName() + " thoughts for " + phase.date().shortDesc());
					} else if (controller().selectedPhase().position().isAlive(country)) {
						mMapView.display(phase.position(), "No " + country.possessiveName() + " orders required for " + phase.date().shortDesc());
					} else {
						mMapView.display(phase.position(), country.fullName() + " is deceased in " + phase.date().shortDesc());
					}
				}
			}
			allowCountrySelection(true);
			
		} else if (controller().selectedMode() == Controller.RESULTS) {
			// Draws the phase's results with a title built from the long date description.
			mMapView.display(phase.results(), "Results of " + phase.date().longDesc());
			allowCountrySelection(false);
			
		} else {
			sLogger.error("unknown game display mode for map view: " + controller().selectedMode());
			mMapView.display("Internal error: Unknown display mode");
			allowCountrySelection(false);
		}
		
		switchView(mMapView);
	}
	
	
	/**
	 * Unlike the info and map builders, this one works from the controller's selected phase and
	 * country rather than the current ones. Game mode has no analysis and shows a placeholder;
	 * phase mode lists analyses for the phase; the other three modes show the country combo so the
	 * analysis can be narrowed to one country.
	 */
	private void doAnalysisView() {
		
		if (controller().selectedMode() == Controller.GAME) {
			showEmptyView("This page intentionally left blank");
			allowCountrySelection(false);
			
		} else if (controller().selectedMode() == Controller.PHASE) {
			if (mAnalysisListView == null) {
				mAnalysisListView = new AnalysisListView();
			}
			mAnalysisListView.displayPhase(controller().selectedPhase());
			switchView(mAnalysisListView);
			allowCountrySelection(false);
			
		} else if (controller().selectedMode() == Controller.POSITION) {
			if (mPositionAnalysisView == null) {
				mPositionAnalysisView = new AnalysisView(Analysis.POSITION);
			}
			mPositionAnalysisView.display(controller().selectedPhase(), controller().selectedCountry());
			switchView(mPositionAnalysisView);
			allowCountrySelection(true);
				
		} else if (controller().selectedMode() == Controller.THOUGHTS) {
			if (mThoughtsAnalysisView == null) {
				mThoughtsAnalysisView = new AnalysisView(Analysis.ORDER);
			}
			mThoughtsAnalysisView.display(controller().selectedPhase(), controller().selectedCountry());
			switchView(mThoughtsAnalysisView);
			allowCountrySelection(true);

		} else if (controller().selectedMode() == Controller.RESULTS) {
			if (mResultsAnalysisView == null) {
				mResultsAnalysisView = new AnalysisView(Analysis.RESULT);
			}
			mResultsAnalysisView.display(controller().selectedPhase(), controller().selectedCountry());
			switchView(mResultsAnalysisView);
			allowCountrySelection(true);
			
		} else {
			sLogger.error("unknown game display mode for analysis view: " + controller().selectedMode());
			showEmptyView("Internal error: Unknown display mode");
			allowCountrySelection(false);
		}
		
	}

}
