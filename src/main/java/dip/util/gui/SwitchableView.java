package dip.util.gui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * A viewer or window that can be switched to by a ViewSwitcherWnd.
 * 
 */
public abstract class SwitchableView extends JPanel {
    /**
     * Constructor
     */
    public SwitchableView() {
        super(new BorderLayout());
    }

    /**
     * @return a title; default is null, which means
     * the SwitchableView has no title associated with it.
     */
    public String getTitle() {
        // ViewSwitcherWnd hides its title label when this returns null.
        return null;
    }

    /**
     * Returns the toolbar that represents this SwitchableView.
     * The default is null, which means that the SwitchableView has no
     * toolbar associated with it.
     * @return A <code>JToolBar</code>; can be null.
     */
    public JToolBar getViewToolBar() {
        // A null toolbar is simply not placed in the switcher's toolbar area.
        return null;
    }
}
