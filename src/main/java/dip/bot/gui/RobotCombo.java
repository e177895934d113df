package dip.bot.gui;

import dip.bot.Player;
import dip.bot.RobotManager;

import javax.swing.JComboBox;

/**
 * A combobox (dropdown) which presents the list of possible Robots.
 * The list of Robots is read from RobotManager when the combobox is
 * constructed. No special sort is done; no relationship between
 * the index in the combobox and that in RobotManager is assumed.
 */
public class RobotCombo extends JComboBox {
	
	/**
	 * Create a new RobotCombo.
	 */
	public RobotCombo() {
		super();
		
		Player[] robots = RobotManager.getRobots();
		int i;
		
		for(i=0; i<robots.length; i++) {
			addItem(robots[i]);
		}
        
        // Runs after every robot is added. A non-editable JComboBox ignores setSelectedItem for an
        // object not in its list, so the default must be one of the listed robots.
        selectPlayer(RobotManager.defaultRobot());
	}
	
	/**
	 * Get the currently selected Robot.
	 * @return null if no Robots exist (which should not happen)
	 */
	public Player selectedRobot() {
		// The cast assumes every item is a Player, which holds because the constructor only adds
		// Player objects.
		return (Player)getSelectedItem();
	}

    /**
     * Select a specific player
     */
    public void selectPlayer(Player aPlayer) {
        assert(aPlayer != null);

        setSelectedItem(aPlayer);
    }
	
}
