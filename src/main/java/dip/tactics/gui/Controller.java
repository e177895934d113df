package dip.tactics.gui;

import dip.gui.DisplayController;
import dip.movegen.TentativeOrders;
import dip.tactics.ExpectedOrders;
import dip.tactics.Situation;
import dip.util.EnumeratedType;

import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 *  Controls the display within a SituationWnd.
 * 
 */
class Controller extends DisplayController {
	/**
	 * Never null: the constructor rejects a null situation and the field is final.
	 */
	private final Situation mSituation;

	public static final Mode SITUATION = new Mode("Situation");  // situation info
	public static final Mode POSITION = new Mode("Position");    // position info
	public static final Mode GOALS = new Mode("Operational Goals");
	public static final Mode EXPECTED = new Mode("Expected");        // expected cmds
	public static final Mode TENTATIVE = new Mode("Tentative");  // tentative cmds
	public static final Mode FINAL = new Mode("Final Orders");         // final orders

	/**
	 * Starts as SITUATION with no object, the same pair SituationTree yields when only the root is
	 * selected.
	 */
	private Mode mSelectedMode = SITUATION;
	private Object mSelectedObject = null;
	
	public Controller(Situation situation) {
		assert(situation != null);
		mSituation = situation;

		// Every situation update triggers delayedUpdateAll whatever its argument; the argument is
		// only logged.
		situation().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				assert(o == situation()) : o;
				sLogger.debug("Received situation update: " + arg);
				delayedUpdateAll();
			}
		});

		updateCommands();
	}

	/** The situation */
	public Situation situation() {
		assert(mSituation != null);
		return mSituation;
	}

	/** Whether we can currently enable the map command */
	protected boolean canEnableMap() {
		return situation().map().canDraw();
	}

	/** Whether we can currently enable the 'Analysis' command */
	protected boolean canEnableAnalysis() {
		// The Analysis command is always disabled in this window.
		return false;
	}

	/** Which mode is currently selected */
	public Mode selectedMode() {
		assert(mSelectedMode != null);
		return mSelectedMode;
	}

	/** Gets the currently selected expected orders */
	public ExpectedOrders expectedOrders() {
		assert(selectedMode() == EXPECTED);
		return (ExpectedOrders) mSelectedObject;
	}
	
	/** Gets the currently selected tentative orders */
	public TentativeOrders tentativeOrders() {
		assert(selectedMode() == TENTATIVE);
		return (TentativeOrders) mSelectedObject;
	}
	
	/** Sets the current mode and object */
	protected synchronized void setSelection(Mode newMode, Object newObject) {
		assert(newMode != null);
		mSelectedMode = newMode;
		mSelectedObject = newObject;
		sLogger.debug("Display changed to mode " + newMode + " and " + newObject);
		setChanged();
		notifyObservers(newMode);
	}

	private static final Logger sLogger = Logger.getLogger(Controller.class);


	/** A display mode of the situation window */
	public static final class Mode extends EnumeratedType {
		private Mode(String aDesc) {
			super("?",aDesc);
		}
	}

}  // end Controller
