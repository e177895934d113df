/*
 * Shows a scrollable labelled panel with the situation's power, current phase date, one row per
 * used plan and a result row. The power, phase and plan rows are fixed when the view is built;
 * only the result label changes afterwards, refreshed on the Swing event thread whenever the
 * situation notifies its observers.
 */
package dip.tactics.gui;

import dip.eval.UsedPlan;
import dip.tactics.Situation;
import dip.util.gui.LabelledPanel;
import dip.util.gui.SwitchableView;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 *  Displays general information about the situation.
 *  <br>
 *  Objects of this class can be used by a ViewSwitcherWnd.
 * 
 */
class SituationInfoView extends SwitchableView {
	private final Situation mSituation;


	/**
	 * Kept as a field because it is the only row whose text changes after construction;
	 * updateContents rewrites it from matchingOrdersDesc.
	 */
	private final JLabel mResultLbl = new JLabel();

	public SituationInfoView(Situation situation) {
		assert(situation != null);
		mSituation = situation;


		LabelledPanel panel = new LabelledPanel();

		panel.addRow("Power:", new JLabel(situation().power().fullName()));
		panel.addRow("Phase:", new JLabel(situation().currentPhase().date().longDesc()));
		
		// The "Plans:" caption goes on the first plan row only, and later rows pass null so they
		// sit under it; with no used plans no plans row is added at all.
		boolean first = true;
		for(Iterator i = situation().evaluator().usedPlans().iterator(); i.hasNext();) {
			UsedPlan plan = (UsedPlan) i.next();
			panel.addRow(first ? "Plans:" : null, new JLabel(plan.desc()));
			first = false;
		}
		
		panel.addRow("Result:", mResultLbl);
		
		add(new JScrollPane(panel));

		// The handler does not set the label itself but defers the change to the event dispatch
		// thread through delayedUpdateContents.
		situation().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				assert(o == situation()) : o;
				sLogger.debug("Received situation update: " + arg);
				delayedUpdateContents();
			}
		});

		// Fills the result label once now, since the observer only fires on later changes.
		updateContents();
	}


	/** The situation */
	public Situation situation() {
		assert(mSituation != null);
		return mSituation;
	}


	/** @return the title of this view, e.g. "Situation: Name" */
	public String getTitle() {
		return "Situation: " + situation().displayName();
	}


	private void updateContents() {
		mResultLbl.setText(situation().matchingOrdersDesc());
	}

	/**
	 * Queues updateContents with invokeLater so the JLabel is only changed on the event dispatch
	 * thread.
	 */
	private void delayedUpdateContents() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				updateContents();
			}
		});
	}

	private static final Logger sLogger = Logger.getLogger(SituationInfoView.class);

}  // endSituationInfoView
