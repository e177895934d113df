/*
 * Modal dialog with three labelled combos, country, robot and phase, prefilled from the
 * controller, plus getters that read the choices back. Defaults are the selected country else the
 * game's power, the game's player if it has one, and the selected phase else the current phase.
 */
package dip.game.gui;

import dip.bot.Player;
import dip.bot.gui.RobotCombo;
import dip.map.Country;
import dip.map.gui.CountryCombo;
import dip.phase.Phase;
import dip.phase.gui.PhaseCombo;
import dip.util.gui.LabelledPanel;
import dip.util.gui.ModalDialog;

import java.awt.Frame;

/**
 *  Modal dialog for choosing what to think about.
 */
public class ThinkDlg extends ModalDialog {
	private final CountryCombo mCountryCombo;
	private final RobotCombo mRobotCombo;
	private final PhaseCombo mPhaseCombo;
	
	/** Creates a new instance of ThinkDlg */
	public ThinkDlg(Frame aParent, Controller aController) {
		super(aParent, "Think about...");
		
		LabelledPanel panel = new LabelledPanel();
		getContentPane().add(panel);
		
		mCountryCombo = new CountryCombo(aController.game().map(), "All Countries");
		mCountryCombo.selectCountry(aController.selectedCountry() == null ?
			aController.game().power() : aController.selectedCountry());
		panel.addRow("Country:", mCountryCombo);
		
		mRobotCombo = new RobotCombo();
		// With no player in the game, the robot combo keeps its own default selection.
		if (aController.game().player() != null) {
			mRobotCombo.selectPlayer(aController.game().player());
		}
		panel.addRow("Robot:", mRobotCombo);
		
		mPhaseCombo = new PhaseCombo(aController.game(), null);
		mPhaseCombo.selectPhase(aController.selectedPhase() == null ?
			aController.game().currentPhase() : aController.selectedPhase());
		panel.addRow("Phase:", mPhaseCombo);
	}
	
	
	/**
	 * Each getter reads its combo when called, so it returns whatever the user left selected, not
	 * the prefilled default.
	 */
	public Country selectedCountry() {
		return mCountryCombo.selectedCountry();
	}
	
	
	public Player selectedRobot() {
		return mRobotCombo.selectedRobot();
	}
	
	
	public Phase selectedPhase() {
		return mPhaseCombo.selectedPhase();
	}
}
