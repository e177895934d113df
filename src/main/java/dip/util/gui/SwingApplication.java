package dip.util.gui;

import dip.util.Application;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Supports Application; extra Swing-supporting functions, methods.
 *
 */
public abstract class SwingApplication extends Application {
    private JFrame mMainWnd = null;
    private final List mTempMenus = new LinkedList();
    private JComponent mStatusBar = null;

    static final private Logger sLogger = Logger.getLogger(SwingApplication.class);

    public SwingApplication(final String aAppTitle) {
        super(aAppTitle);
    }

    /**
     * instance() has to hold a SwingApplication; any other Application makes this cast throw
     * ClassCastException.
     */
    private static SwingApplication saInstance() {
        return (SwingApplication) instance();
    }

    //
    // MAIN WINDOW
    //

    /**
     * Get the main window of our application.
     * Returns null if not set yet.
     */
    static public JFrame mainWindow() {
        return saInstance().mMainWnd;
    }

    /**
     * Sets the main window of our application. 
     */
    protected void setMainWindow(JFrame aWindow) {
        mMainWnd = aWindow;
    }

    /**
     * Centers the specified window (presumably, a dialog) above the main window. 
     */
    public static void centerAboveMainWindow(Component aWindow) {
        final JFrame main = mainWindow();

        // need to center above the parent window
        if ((main != null) && main.isVisible()) {
            // This is the main window's centre in screen coordinates. For example, an 800x600
            // frame at (100,50) has its centre at (500,350), so a 200x100 dialog is placed at
            // (400,300).
            final Point maincenter = new Point(main.getLocation().x + main.getWidth() / 2,
                    main.getLocation().y + main.getHeight() / 2);

            aWindow.setLocation(maincenter.x - aWindow.getWidth() / 2, maincenter.y
                    - aWindow.getHeight() / 2);
        } else {
            // center on screen
            final Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

            // This centres on the screen when there is no main window or it is hidden. A window
            // larger than the screen gets a negative offset.
            aWindow.setLocation((size.width - aWindow.getWidth()) / 2,
                    (size.height - aWindow.getHeight()) / 2);
        }
    }

    /**
     * Hide the main window, then exit.
     */
    public void doExit() {
        if (mainWindow() != null)
            mainWindow().setVisible(false);

        super.doExit();
    }

    //
    // CURSOR
    //

    /**
     * Sets the cursor. No effect if there is no mainWindow() yet.
     */
    static public void setCursor(Cursor cursor) {
        assert cursor != null;

        if (mainWindow() != null)
            mainWindow().setCursor(cursor);
    }

    /**
     * Sets the cursor to a long-running wait cursor
     */
    static public void startWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    /**
     * Resets the cursor to the default cursor
     */
    static public void stopWaitCursor() {
        setCursor(Cursor.getDefaultCursor());
    }

    //
    // MENUS
    //

    /** 
     * Get the menu bar for our app.
     */
    static public JMenuBar menuBar() {
        JFrame wnd = mainWindow();
        return (wnd != null) ? wnd.getJMenuBar() : null;
    }

    /**
     * Adds a temporary menu to our application; inserts it into the menu bar.
     * There are two policies enforced:
     * <ol><li> the menu must have components,
     * <li> the menu will be inserted into second-to-last position; i.e.,
     * before the Help menu.
     * </ol>
     */
    static public void addTempMenu(JMenu newMenu) {
        assert newMenu != null;
        assert newMenu.getMenuComponentCount() > 0;
        assert !saInstance().mTempMenus.contains(newMenu);

        // This needs a main window with a menu bar, and it inserts before the last menu. With
        // File, Edit, Help (count 3) the new menu lands at index 2, just before Help.
        menuBar().add(newMenu, menuBar().getMenuCount() - 1);
        saInstance().mTempMenus.add(newMenu);
    }

    /**
     * Removes a temporary menu from our application.
     */
    static public void removeTempMenu(JMenu oldMenu) {
        assert oldMenu != null;
        assert saInstance().mTempMenus.contains(oldMenu);

        menuBar().remove(oldMenu);
        saInstance().mTempMenus.remove(oldMenu);
    }

    /**
     * Removes <b>all</b> temporary menus from our application.
     */
    static public void removeAllTempMenus() {
        // Always removes the head. Each removeTempMenu() shrinks the list, so the loop ends when
        // it is empty.
        while (saInstance().mTempMenus.size() > 0)
            removeTempMenu((JMenu) saInstance().mTempMenus.get(0));
    }

    //
    // STATUS BAR
    //

    /**
     * The status bar is some object derived
     * from JComponent that contains status
     * information.  It may display a JLabel and/or
     * some visual indicators, such as: low memory,
     * wait state, etc.
     * 
     * <p>The status bar is initially null.
     */
    static public JComponent statusBar() {
        return saInstance().mStatusBar;
    }

    /**
     * Sets the status bar reference.
     *
     * @param aStatusBar JComponent referring to the status bar
     */
    static public void setStatusBar(JComponent aStatusBar) {
        saInstance().mStatusBar = aStatusBar;
    }

    /**
     * Sets the text of the status bar, if and only if it is a JLabel
     * or a JTextComponent.
     *
     * </p>If the event thread is running, the paintImmediately()
     * method will be called in an effort to flush changes to
     * the display.
     */
    static public void setStatusText(String aText) {
        final JComponent bar = statusBar();

        if (bar == null)
            return;

        boolean set = false;

        // Any other component type is left untouched and gets no forced repaint.
        if (bar instanceof JLabel) {
            ((JLabel) bar).setText(aText);
            set = true;
        } else if (bar instanceof JTextComponent) {
            ((JTextComponent) bar).setText(aText);
            set = true;
        }

        // if set and we're flushing changes...
        if (set && SwingUtilities.isEventDispatchThread())
            bar.paintImmediately(0, 0, bar.getWidth(), bar.getHeight());
    }

    //
    // MISC
    //

    /**
     * Gets the named icon resource.
     * 
     * </p>It is assumed that all the images are in
     * res/icons/ and are in GIF format; the image loaded
     * is <b>name</b>.gif.
     */
    static public Icon getIcon(String aIconName) {
        assert aIconName != null;
        assert aIconName.length() > 0;

        // For example, "open" resolves to res/icons/open.gif. A missing resource logs a warning
        // and returns null, so callers get a null Icon.
        final String filename = "res/icons/" + aIconName + ".gif";
        final URL url = getResourceURL(filename);

        if (url == null) {
            sLogger.warn("Can't find image: " + filename);
            return null;
        }

        return new ImageIcon(url);
    }

    /**
     * Gets the named icon resource at 16x16
     * Looks for <b>name</b>16.gif
     */
    static public Icon getSmallIcon(String aIconName) {
        assert aIconName != null;
        assert aIconName.length() > 0;

        // For example, "open" looks for res/icons/open16.gif; getLargeIcon uses open24.gif.
        return getIcon(aIconName + "16");
    }

    /**
     * Gets the named icon resource at 24x24
     * Looks for <b>name</b>24.gif
     */
    static public Icon getLargeIcon(String aIconName) {
        assert aIconName != null;
        assert aIconName.length() > 0;

        return getIcon(aIconName + "24");
    }

    /**
     * Creates a <code>JToolBar</code> with some L&F customizations
     */
    static public JToolBar createToolBar() {
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);

        // on Windows, set rollover buttons          
        if (UIManager.getLookAndFeel().getID().equalsIgnoreCase("Windows"))
            toolbar.setRollover(true);

        return toolbar;
    }

    /**
     * Report an error dialog box.
     */
    static public void reportError(String aMessage) {
        assert aMessage != null;
        assert aMessage.length() > 0;

        // mainWindow() may be null here, in which case JOptionPane parents the dialog to its
        // default frame.
        JOptionPane.showMessageDialog(mainWindow(), aMessage, appTitle() + " Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Report an error dialog box.
     */
    static public void reportError(String aMessage, Exception aException) {
        assert aMessage != null;
        assert aMessage.length() > 0;
        assert aException != null;

        StringBuffer s = new StringBuffer();

        s.append(aMessage);
        s.append(":\n");

        Throwable e = aException;

        // a quickie algorithm to reduce message display.
        // a rundown of why reported errors can look stupid:
        //   java.foo.Exception: message
        //   caused by: java.foo.LowerException: xx
        // as you can see, in the preceding, 'message' == 'xx',
        // which is redundant.  This loop removes that pattern.
        while (e.getCause() != null) {
            // For example, if e is "java.io.IOException: java.net.SocketException: reset" and its
            // cause is "java.net.SocketException: reset", only "java.io.IOException: " is
            // appended. Each level adds one line, and the innermost cause is appended in full
            // after the loop.
            String longmsg = e.toString();
            e = e.getCause();
            String shortermsg = e.toString();

            if (longmsg.endsWith(shortermsg)) {
                s.append(longmsg.substring(0, longmsg.length() - shortermsg.length()));
            } else {
                s.append(longmsg);
            }

            s.append('\n');
        }

        // add final exception
        s.append(e.toString());
        reportError(s.toString());
    }

}
