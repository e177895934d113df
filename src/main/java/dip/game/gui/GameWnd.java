/*
 * Assembles the game window as a panel: it creates one Controller for the given game and shares it
 * with a GameTree on the left and a GameViewWnd on the right of a horizontal split pane, so both
 * react to the same selections. addCustomMenus adds Think and View menus built from the same
 * controller command objects the toolbar uses, so a menu item and its toolbar button act on one
 * command.
 */
package dip.game.gui;

import dip.game.Game;
import dip.util.gui.SwingApplication;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 *  GUI view of a Game.
 */
public class GameWnd extends JPanel {
	private final Controller mController;
	
	private JMenu mThinkMenu = null;
	private JMenu mViewMenu = null;
	
	/** Creates a new instance of GameWnd */
	public GameWnd(Game aGame) {
		super(new BorderLayout());
		assert (aGame != null);
		
		mController = new Controller(aGame);
		
		// left panel
		JPanel leftpanel = new JPanel(new BorderLayout());
		leftpanel.add(new JScrollPane(new GameTree(controller())));
		// A fixed 160-pixel horizontal strut below the tree keeps the left panel's preferred width
		// at 160 pixels or more.
		leftpanel.add(Box.createHorizontalStrut(160), BorderLayout.SOUTH);
		
		JSplitPane splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitpane.setLeftComponent(leftpanel);
		splitpane.setRightComponent( new GameViewWnd(controller()) );
			
		add(splitpane);
	}
	
	
	public Controller controller() {
		assert (mController != null);
		return mController;
	}

	
	/** Adds more menus to the top-level menu bar. */
	public void addCustomMenus() {
		// The asserts allow this method to run only once per window; a second call would fail
		// them.
		assert (mThinkMenu == null);
		mThinkMenu = new JMenu("Think");
		mThinkMenu.setMnemonic(KeyEvent.VK_T);
		mThinkMenu.add(controller().mThinkCmd.createMenuItem());
		mThinkMenu.add(controller().mSubmitCmd.createMenuItem());
		// Auto play becomes a check item because it toggles, while the display commands become
		// radio items because exactly one display is chosen, matching the order doUpdate tests
		// them in.
		mThinkMenu.add(controller().mAutoPlayCmd.createCheckMenuItem());
		SwingApplication.addTempMenu(mThinkMenu);
			
		assert (mViewMenu == null);
		mViewMenu = new JMenu("View");
		mViewMenu.setMnemonic(KeyEvent.VK_V);
		mViewMenu.add(controller().mInfoDisplayCmd.createRadioMenuItem());
		mViewMenu.add(controller().mMapDisplayCmd.createRadioMenuItem());
		mViewMenu.add(controller().mAnalysisDisplayCmd.createRadioMenuItem());
		SwingApplication.addTempMenu(mViewMenu);
	}

}
