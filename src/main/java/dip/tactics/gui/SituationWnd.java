/*
 * Builds the window for one situation: a new Controller shared by the navigation tree on the left
 * and a SituationViewWnd on the right of a horizontal split. Tree selections go to the controller,
 * which notifies the right pane to switch views, and the View menu toggles between info and map
 * display through the controller's commands.
 */
package dip.tactics.gui;

import dip.tactics.Situation;
import dip.util.gui.SwingApplication;
import dip.util.gui.ViewSwitcherWnd;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 *  Displays a single situation within an inner frame.
 *  <br>
 *  @see dip.tactics.Situation
 *  
 */
public class SituationWnd extends ViewSwitcherWnd {
	private final Controller mController;

	private JMenu mViewMenu = null;

	public SituationWnd(Situation situation) {
		assert(situation != null);

		mController = new Controller(situation);

		// left/tree side

		JPanel leftpanel = new JPanel(new BorderLayout());
		leftpanel.add(new JScrollPane(new SituationTree(controller())));
		// The 200-pixel strut at the bottom gives the left panel that much preferred width, so the
		// tree side does not start too narrow.
		leftpanel.add(Box.createHorizontalStrut(200), BorderLayout.SOUTH);

		JSplitPane splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitpane.setLeftComponent(leftpanel);
		// Both sides share this one controller, which is how a tree selection reaches the detail
		// pane.
		splitpane.setRightComponent(new SituationViewWnd(controller()));

		add(splitpane);
	}


	/** The controller */
	public Controller controller() {
		assert(mController != null);
		return mController;
	}


	/** Allows subclasses to add custom menus */
	public void addCustomMenus() {
		// Must be called only once, since each call would build and register another View menu.
		assert(mViewMenu == null);

		mViewMenu = new JMenu("View");
		mViewMenu.setMnemonic(KeyEvent.VK_V);
		mViewMenu.add(controller().mInfoDisplayCmd.createRadioMenuItem());
		mViewMenu.add(controller().mMapDisplayCmd.createRadioMenuItem());

		SwingApplication.addTempMenu(mViewMenu);
	}


}  // end SituationWnd
