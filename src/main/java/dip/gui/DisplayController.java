/*
 * Tracks which of three views (information, map or analysis) is current and exposes each as a
 * toggle command bound to F2, F3 and F4. Choosing a command makes it current, refreshes every
 * command's enabled and selected state and notifies all observers. Subclasses decide whether map
 * and analysis can be enabled; information always can. Apart from delayedUpdateAll, these methods
 * assert that they run on the Swing event dispatch thread.
 */
package dip.gui;

import dip.util.gui.Command;
import dip.util.gui.SwingApplication;
import dip.util.gui.ToggleCommand;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Observable;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 *
 * Class that controls display state.
 *
 */
public abstract class DisplayController extends Observable
{
    // my own commands
    public final ToggleCommand mInfoDisplayCmd = new ToggleCommand(
        "Information", KeyEvent.VK_I,
        SwingApplication.getSmallIcon("Info"), "Display the phase summary, position or orders (F2)",
        KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0))
    {
        public void actionPerformed(ActionEvent e)
        {
            switchDisplay(this);
        }
    };

    public final ToggleCommand mMapDisplayCmd = new ToggleCommand(
        "Map", KeyEvent.VK_M, SwingApplication.getSmallIcon("Map"), "Display the map (F3)",
        KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0))
    {
        public void actionPerformed(ActionEvent e)
        {
            switchDisplay(this);
        }
    };

    public final ToggleCommand mAnalysisDisplayCmd = new ToggleCommand(
        "Analysis", KeyEvent.VK_A,
        SwingApplication.getSmallIcon("Analysis"), "Display the analysis and thought details (F4)",
        KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0))
    {
        public void actionPerformed(ActionEvent e)
        {
            switchDisplay(this);
        }
    };


    // Current display
    protected Command mCurDisplay = mInfoDisplayCmd;

    // Debug Logger
    private static final Logger sLogger = Logger.getLogger(DisplayController.class);


    protected void switchDisplay(Command newDisplay)
    {
        assert SwingUtilities.isEventDispatchThread();
        assert newDisplay != null;

        // The command is not checked for being enabled; callers get that from updateCommands
        // keeping disabled commands unselectable.
        mCurDisplay = newDisplay;
        sLogger.debug("Display changed to " + mCurDisplay);
        updateCommands();
        updateAllViews();
    }

    protected void updateCommands()
    {
        assert SwingUtilities.isEventDispatchThread();

        // Information
        mInfoDisplayCmd.setEnabled(true);
        // Exactly one command is selected, namely the one identical to mCurDisplay, so the toggles
        // act like a radio group.
        mInfoDisplayCmd.setSelected(mCurDisplay == mInfoDisplayCmd);

        // map
        mMapDisplayCmd.setEnabled(canEnableMap());
        mMapDisplayCmd.setSelected(mCurDisplay == mMapDisplayCmd);

        // Analysis
        mAnalysisDisplayCmd.setEnabled(canEnableAnalysis());
        mAnalysisDisplayCmd.setSelected(mCurDisplay == mAnalysisDisplayCmd);
    }

    abstract protected boolean canEnableMap();
    abstract protected boolean canEnableAnalysis();

    protected void updateAllViews()
    {
        assert SwingUtilities.isEventDispatchThread();

        // Observable.notifyObservers does nothing unless the changed flag is set first; it clears
        // the flag afterwards.
        setChanged();
        notifyObservers();

    }

    // updates commands and views later, on the event dispatch thread
    protected void delayedUpdateAll()
    {
        // This can be called from any thread: the work is queued on the event dispatch thread, so
        // the asserts in both update methods hold.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                updateCommands();
                updateAllViews();
            }
        });
    }
}
