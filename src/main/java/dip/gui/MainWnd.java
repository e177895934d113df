/*
 * Builds the main frame: File and Help menus made from Command objects, a status bar fed by the
 * task queue, and the logic that turns the new-game dialog, a game file or a situation file into a
 * Session that replaces the current one. Each command's actionPerformed hands off to a do...
 * method. The create and open paths show a wait cursor and status text, build a GameSession or
 * SituationSession, and pass it to delayedSwitchSession. Every session switch re-runs
 * updateActions, so Save and Save As follow canSave. Situation files also start a low-priority
 * thread that calculates the situation after its session has been scheduled.
 */
package dip.gui;

import dip.FileIdentifier;
import dip.game.CreationException;
import dip.game.CreationOptions;
import dip.game.Creator;
import dip.game.Game;
import dip.game.GameException;
import dip.game.io.GameLoader;
import dip.tactics.Situation;
import dip.tactics.SituationException;
import dip.tactics.io.SituationLoader;
import dip.util.TaskQueue;
import dip.util.gui.Command;
import dip.util.gui.Session;
import dip.util.gui.SessionFrame;
import dip.util.gui.SwingApplication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

/*
 * The main application window
 */
public class MainWnd extends SessionFrame {

    //  Actions
    private final Command mFileNewCmd = new Command("New...", KeyEvent.VK_N,
                                        SwingApplication.getSmallIcon("New"), 
                                        "Start a new game",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK)) {
                                        public void actionPerformed(ActionEvent e) {
                                            doNewGame();
                                        }  
                                    };
                                    
    private final Command mFileOpenCmd = new Command("Open...", KeyEvent.VK_O,
                                        SwingApplication.getSmallIcon("Open"),
                                        "Open a saved game or tactical test situation",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK)) {
                                        public void actionPerformed(ActionEvent e) {
                                            doOpen();
                                        }  
                                    };
    
    private final Command mFileSaveCmd = new Command("Save", KeyEvent.VK_S,
                                        SwingApplication.getSmallIcon("Save"),
                                        "Save the current game",
                                        KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK)) {
                                        public void actionPerformed(ActionEvent e) {
                                            doSave();
                                        }  
                                    };
                                    
    private final Command mFileSaveAsCmd = new Command("Save As...", KeyEvent.VK_A,
                                        SwingApplication.getSmallIcon("Save"),
                                        "Save the current game under a new name") {
                                        public void actionPerformed(ActionEvent e) {
                                            doSaveAs();
                                        }
                                        // make normally hidden mnemonic accessible
                                        public JMenuItem createMenuItem() {
                                            JMenuItem mi = super.createMenuItem();
                                            // With mnemonic VK_A, the first 'a' in "Save As..."
                                            // (index 1) would be underlined; index 5 moves the
                                            // underline to the 'A' of "As".
                                            mi.setDisplayedMnemonicIndex(5);
                                            return mi;
                                        }
                                    };
           
    /**
     * No icon is given; the Escape key with no modifiers triggers exit.
     */
    private final Command mExitCmd = new Command("Exit", KeyEvent.VK_X, null,
                                        "Exit " + SwingApplication.appTitle(),
                                        KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0) ) {
                                        public void actionPerformed(ActionEvent e) {
                                            doExit();
                                        }
                                    };
          
    /**
     * Uses the same mnemonic A as Save As but sits in the Help menu, so the two don't clash; F1
     * opens it.
     */
    private final Command mHelpAboutCmd = new Command("About...", KeyEvent.VK_A,
                                        SwingApplication.getSmallIcon("About"),
                                        "About " + SwingApplication.appTitle(),
                                        KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0) ) {
                                        public void actionPerformed(ActionEvent e) {
                                            doAbout();
                                        }  
                                    };
    
    /**
     * Used only by the task queue observer to log each update at debug level.
     */
    private static final Logger sLogger = Logger.getLogger(MainWnd.class);
       
    public MainWnd() {
        super(SwingApplication.appTitle());
        
        // menu bar
        final JMenuBar menubar = new JMenuBar();
        menubar.add(buildFileMenu());
        menubar.add(buildHelpMenu());
        setJMenuBar(menubar);
        
        // status bar
        getContentPane().add(buildStatusBar(), BorderLayout.SOUTH);
        
        
        // Installs an InitialSession before the frame is shown, so a session is in place before
        // any command can run. The following updateActions sets the save commands from canSave.
        switchSession(new InitialSession());
        updateActions();
        
        // resize
        pack();
        // pack lays out the components, and then the fixed 600x500 size replaces the packed size.
        setSize(600, 500);
        final Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the frame on the screen: on a 1920x1080 screen the frame lands at (660, 290).
        setLocation((sd.width-getWidth())/2, (sd.height-getHeight())/2);
        setVisible(true);
    }
    
    /**
     * Every session change goes through this override, so Save and Save As are re-enabled or
     * disabled for the new session.
     */
    protected void switchSession(Session newSession) {
        super.switchSession(newSession);
        updateActions();
    }
    
    private JMenu buildFileMenu() {
        final JMenu menu = new JMenu("File");
        menu.setMnemonic(KeyEvent.VK_F);
        menu.add(mFileNewCmd.createMenuItem());
        menu.add(mFileOpenCmd.createMenuItem());
        menu.add(mFileSaveCmd.createMenuItem());
        menu.add(mFileSaveAsCmd.createMenuItem());
        menu.addSeparator();
        menu.add(mExitCmd.createMenuItem());
        return menu;
    }
    
    /**
     * Clears the old status text and shows the dialog modally. A game is created only when the
     * user confirms with OK; cancelling leaves the current session untouched.
     */
    private void doNewGame() {
        SwingApplication.setStatusText(null);
        final NewGameDlg cdlg = new NewGameDlg(this);
            
        cdlg.doModal();
        if(!cdlg.wasOK()) {
            return;
        }
        
        createGame(cdlg.getCreator(), cdlg.getOptions());

        return;
    }
    
    /**
     * Public, so a game can be created without the dialog. Both arguments must be non-null. The
     * session switch is delayed rather than immediate. On CreationException the error is reported
     * and the status keeps the creating message. The finally block stops the wait cursor on
     * success and on failure.
     */
    public void createGame(Creator creator, CreationOptions opt) {
        assert(creator != null);
        assert(opt != null);
    
        try {
            SwingApplication.startWaitCursor();
            SwingApplication.setStatusText(creator.creatingMsg());
            
            final Game game = creator.createGame(opt);
            
            delayedSwitchSession(new GameSession(game));
            
            SwingApplication.setStatusText(creator.successMsg());
            
        } catch(CreationException ce) {
            reportError("Game creation failed", ce);
            return;
        } finally {
            SwingApplication.stopWaitCursor();
        }
    }
    
    // loads a file based on its detected type
    public void doOpen(final File filename) {
        // The type comes from FileIdentifier.calcType. Game and situation files each go to their
        // own loader, which reports its own load errors.
        assert(filename != null);
        
        /*
         * open file
         */
        try {
            SwingApplication.startWaitCursor();
            SwingApplication.setStatusText("Loading " + filename.getPath());
        
            final FileIdentifier.Type ft = FileIdentifier.calcType(filename);
            
            if(ft == FileIdentifier.GAME) {
                // we have a game file
                openGame(filename);
            
            } else if(ft == FileIdentifier.SITUATION) {
                // we have a situation file
                openSituation(filename);
                
            } else if(ft == FileIdentifier.UNKNOWN) {
                // Unknown and unsupported types become IOExceptions, so both end in the single
                // "Load failed" report below.
                throw new IOException("Unknown file format");
            
            } else {
                throw new IOException("Unsupported file format: " + ft);
            }
            
        } catch(IOException ie) {
            reportError("Load failed", ie);
        
        } finally {
            // Runs even when a loader has already reported an error, so the wait cursor started
            // above is reset.
            SwingApplication.stopWaitCursor();
        }
    }
    
    
    /**
     * Loads the game and builds a GameSession that also receives the file. A GameException is
     * reported here as a game load failure and does not reach doOpen's catch.
     */
    private void openGame(final File filename) {
        try {
            SwingApplication.setStatusText("Loading game " + filename.getPath());
        
            final Game game = new GameLoader(filename).create();
            
            final GameSession gs = new GameSession(game, filename);
            
            delayedSwitchSession(gs);
            
            SwingApplication.setStatusText("Loaded game " + filename.getPath());
            
        } catch(GameException ge) {
            reportError("Game load failed", ge);
        }
    }

    
    /**
     * Loading and session creation run on the calling thread. calculate then runs on a separate
     * thread, so the window can show the situation while it is still being computed.
     */
    private void openSituation(final File filename) {
        try {
            SwingApplication.setStatusText("Loading situation " + filename.getPath());
        
            final Situation situation = new SituationLoader(filename).create();
            
            final SituationSession ss = new SituationSession(situation);
        
            delayedSwitchSession(ss);
            
            SwingApplication.setStatusText("Loaded situation " + filename.getPath());
            
            // background-calculate the situation
            new Thread() {
                public void run() {
                    // Minimum priority keeps the calculation from competing with the event thread
                    // for CPU time.
                    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
                    SwingApplication.startWaitCursor();
                    // The thread starts its own wait cursor and status text, separate from the
                    // ones doOpen resets once this method returns.
                    SwingApplication.setStatusText("Calculating situation: "  + filename.getPath());
                    try {
                        situation.calculate();
                        SwingApplication.setStatusText("Loaded situation: "  + filename.getPath());
                        
                    } catch(SituationException se) {
                        // Calculation errors are reported from this background thread. The return
                        // skips the success status, and finally still stops the cursor.
                        reportError("Situation calculation failed", se);
                        return;
                        
                    } finally {
                        SwingApplication.stopWaitCursor();
                    }
                }
            }.start();
            
        } catch(SituationException se) {
            reportError("Situation load failed", se);
        }
    }
    
    /**
     * Both save commands share the one condition from canSave, checked again on each session
     * switch.
     */
    protected void updateActions() {
        
        // save
        mFileSaveCmd.setEnabled(canSave());
        mFileSaveAsCmd.setEnabled(canSave());
    }
    
    private JMenu buildHelpMenu() {
        final JMenu menu = new JMenu("Help");
        menu.setMnemonic(KeyEvent.VK_H);
        menu.add(mHelpAboutCmd.createMenuItem());
        return menu;
    }
    
    private void doAbout() {
        final AboutDlg dlg = new AboutDlg(this);
        // dispose releases the dialog once setVisible returns.
        dlg.setVisible(true);
        dlg.dispose();
    }
    
    /**
     * Creates a read-only, borderless text field and registers it as the application's status bar,
     * so setStatusText writes there. The field is wrapped in a lowered-bevel box with a 4-pixel
     * gap on the left.
     */
    public JComponent buildStatusBar() {
        final JTextField status = new JTextField();
        status.setEditable(false);
        status.setBorder(null);
        SwingApplication.setStatusBar(status);
        
        // observe task queue
        TaskQueue.instance().addObserver(new Observer() {
            public void update(Observable obs, Object object) {
                assert(obs == TaskQueue.instance()): obs;
                sLogger.debug("Received task queue update: " + object);
                SwingApplication.setStatusText(TaskQueue.instance().statusDesc());
            }
        });
        
        final Box bar = new Box(BoxLayout.X_AXIS);
        bar.setBorder(BorderFactory.createLoweredBevelBorder());
        
        bar.add(Box.createHorizontalStrut(4));
        bar.add(status);
        
        return bar;
    }
}
