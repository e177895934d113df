package dip.util.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A frame permitting multiple different sessions, shown one at a time.
 * Has a switchSession() method that permits switching to a different Session.
 * 
 * <p>This class retains a reference to the current session. 
 * 
 * <p>The session is shown in "window" form, that is, you can get a 
 * <code>Session</code>'s window and add that to the <code>SessionFrame</code>
 * just like a <code>JPanel</code>.
 * 
 */
public abstract class SessionFrame extends JFrame {
    private Session mCurSession = null;
    private JFileChooser mFileChooser = null;

    private static final Logger sLogger = Logger.getLogger(SessionFrame.class);

    /**
     * Create a SessionFrame
     */
    public SessionFrame(String title) {
        super(title);

        // Closing the window does nothing by itself. The listener below routes every close through
        // doExit(), so the session is hidden and disposed before the application exits.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                doExit();
            }
        });
    }

    /**
     * Switches our current Session. 
     * 
     * @see #delayedSwitchSession
     */
    protected void switchSession(Session newSession) {
        assert newSession != null;
        // Replacing an existing session must happen on the event dispatch thread. Only the first
        // switch, when there is no current session yet, may come from another thread.
        assert SwingUtilities.isEventDispatchThread() || mCurSession == null;

        // if current session, shut down
        if (mCurSession != null) {
            // remove from view
            getContentPane().remove(mCurSession.getWindow());

            // notify session I'm going away
            mCurSession.onHide();
            // onHide() always comes before onDispose(), the same order doExit() uses. The old
            // window has already left the content pane by then.
            mCurSession.onDispose();
            mCurSession = null;
        }

        // set me up
        mCurSession = newSession;

        // set title
        setTitle(SwingApplication.appTitle() + " - " + mCurSession.name());

        // let's go
        sLogger.info("Switching to session " + mCurSession.name());

        // add our new window and go
        getContentPane().add(mCurSession.getWindow());
        // Revalidate after adding so the layout is recomputed for the new window. onShow() is
        // called only once the window is in the frame.
        mCurSession.getWindow().revalidate(); // force
        mCurSession.onShow();
    }

    /**
     * Defers the call to switchSession to the event dispatch thread.
     */
    protected void delayedSwitchSession(final Session newSession) {
        assert newSession != null;

        // Queued switches run in submission order on the event dispatch thread, which meets the
        // thread rule in switchSession().
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                switchSession(newSession);
            }
        });
    }

    //
    // FILE OPEN, SAVE & FILE SAVE-AS 
    //

    /**
     * Gets a persistant FileChooser; it will remember the last directory
     * you used.
     */
    protected final JFileChooser getFileChooser() {
        // The chooser is created on first use and then reused, so open and save dialogs share the
        // last directory.
        if (mFileChooser == null)
            mFileChooser = createFileChooser();

        return mFileChooser;
    }

    /**
     * If you wish to configure your file chooser,
     * be sure to always call super.createFileChooser(), then
     * set the features you want; don't try to create the 
     * file chooser yourself.
     * 
     * @return <code>JFileChooser</code>, never null.
     */
    protected JFileChooser createFileChooser() {
        // getFileChooser() calls this at most once per frame. Subclasses configure the instance
        // returned by super rather than building their own.
        return new JFileChooser();
    }

    /**
     * This queries the user, asking for an opening filename.
     * The user is then passed off to doOpen(File) with the given
     * filename.
     */
    protected void doOpen() {
        assert SwingUtilities.isEventDispatchThread();

        SwingApplication.setStatusText(null);
        JFileChooser chooser = getFileChooser();

        // do not continue on cancel
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
            return;

        // get the filename, delegate to doOpen(File)
        File filename = chooser.getSelectedFile();
        // The file is opened off the event dispatch thread so a slow load does not freeze the UI.
        // Any Swing updates made by doOpen(File) need to be handed back to the event thread.
        delayedOpen(filename);
    }

    /**
     * Opens the given file. Called from a separate thread
     * by delayedOpen().
     */
    abstract public void doOpen(File filename);

    /**
     * Opens the file in a new thread.
     */
    public void delayedOpen(final File filename) {
        assert filename != null;

        // Each call starts its own thread, so two opens issued close together are not serialized
        // here.
        new Thread() {
            public void run() {
                doOpen(filename);
            }
        }.start();
    }

    /**
     * @return true if a save operaton can be performed.
     */
    protected boolean canSave() {
        // Only a SaveableSession can report true. A null current session fails instanceof and
        // gives false.
        if (mCurSession instanceof SaveableSession) {
            SaveableSession saveable = (SaveableSession) mCurSession;
            return saveable.canSave();
        }

        return false;
    }

    /**
     * Saves the data to the current filename, if necessary.
     * 
     * <p>If the object has never been saved before, then the user is pestered 
     * with a save-as dialog; if the object has been saved before, then the
     * data is saved to the same file without any user confirmation.
     */
    public void doSave() {
        assert SwingUtilities.isEventDispatchThread();

        // exit if we cannot save
        if (!(mCurSession instanceof SaveableSession))
            return;

        SaveableSession saveable = (SaveableSession) mCurSession;
        if (!saveable.canSave())
            return;

        // get filename; if null, do a save-as
        File filename = saveable.filename();
        // A never-saved session has no filename. doSaveAs() sets one and calls back into doSave(),
        // so that second pass takes the save path below.
        if (filename == null) {
            doSaveAs();
            return;
        }

        // save
        try {
            // The finally block always resets the wait cursor. "Saved" is shown only if doSave()
            // returned without an IOException; on failure reportError() clears the status text
            // instead.
            SwingApplication.startWaitCursor();
            SwingApplication.setStatusText("Saving " + filename.getPath() + " ...");
            saveable.doSave();
            SwingApplication.setStatusText("Saved " + filename.getPath());
        } catch (IOException e) {
            reportError("Save failed", e);
        } finally {
            SwingApplication.stopWaitCursor();
        }
    }

    /**
     * Save the data to a given filename. This operation can be performed even
     * if the object has been saved before, or if the object has been opened.
     * 
     * <p>This method differs from doSave() in that it pesters the user with a
     * filename dialog; the object's filename is then set to the chosen filename.
     * 
     * @see #doSave
     */
    public void doSaveAs() {
        assert SwingUtilities.isEventDispatchThread();

        // exit if we cannot save
        if (!(mCurSession instanceof SaveableSession))
            return;

        SaveableSession saveable = (SaveableSession) mCurSession;
        if (!saveable.canSave())
            return;

        // pester user, get filename
        SwingApplication.setStatusText(null);
        JFileChooser chooser = getFileChooser();

        // if the saveable hasn't been saved before, use name() to create a filename
        if (saveable.filename() != null)
            chooser.setSelectedFile(saveable.filename());
        else
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), saveable.name()));

        // do not continue on cancel
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;

        // get filename, warn if exists
        File filename = chooser.getSelectedFile();
        // Re-saving to the session's own current file skips the prompt. Any other existing file
        // needs an explicit Yes.
        if (filename.exists() && !filename.equals(saveable.filename())) {
            if (JOptionPane.showConfirmDialog(this, "File " + filename.getPath()
                    + " already exists.  Overwrite it?", SwingApplication.appTitle()
                    + " Warning", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
                SwingApplication.setStatusText("Save cancelled");
                return;
            }
        }

        // save
        saveable.setFilename(filename);
        // The new filename is stored before writing, so it stays set even if doSave() then reports
        // a failure.
        doSave();
    }

    //
    // TERMINATE PROGRAM
    //

    /**
     * Exit.
     */
    public void doExit() {
        // notify session that it's time to close up shop
        if (mCurSession != null) {
            // This uses the same hide-then-dispose order as switchSession(). Clearing the
            // reference makes a repeated doExit() skip this block.
            mCurSession.onHide();
            mCurSession.onDispose();
            mCurSession = null;
        }

        setVisible(false);
        SwingApplication.exit();
    }

    //
    // MISC
    //

    /**
     * Reports an error to the user.
     */
    public void reportError(String msg, Exception ex) {
        assert msg != null;
        assert msg.length() > 0;
        assert ex != null;

        // The full stack trace is logged before the user sees the shortened message. The cursor is
        // reset because callers may fail inside a wait-cursor block.
        sLogger.error(msg, ex);

        SwingApplication.stopWaitCursor();
        SwingApplication.reportError(msg, ex);
        SwingApplication.setStatusText(null);
    }
}
