package dip.game.gui;

import dip.bot.Player;
import dip.bot.Thought;
import dip.game.Game;
import dip.game.GameException;
import dip.game.GamePhase;
import dip.game.Thinker;
import dip.gui.DisplayController;
import dip.map.Country;
import dip.map.gui.CountryCombo;
import dip.util.EnumeratedType;
import dip.util.gui.Command;
import dip.util.gui.SwingApplication;
import dip.util.gui.ToggleCommand;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import org.apache.log4j.Logger;

/**
 * Controller for display of a {@link dip.game.Game Game}.
 *
 */
class Controller extends DisplayController {

    // an instance of Game
    private final Game mGame;

    // Selected mode (the highest sub-region of the current game)
    private Mode mSelectedMode = GAME;
    // Selected phase
    private GamePhase mSelectedPhase = null;

    // available modes:
    public static final Mode GAME       = new Mode("Game");
    public static final Mode PHASE      = new Mode("Phase");
    public static final Mode POSITION   = new Mode("Position");
    public static final Mode THOUGHTS   = new Mode("Thoughts");
    public static final Mode RESULTS    = new Mode("Results");

    // for adorning a phase: observers
    // addObserver() is designed such that any duplicate observers are not added.
    private final Observer mPhaseObserver = new Observer() {
        // A phase change can change which thought applies, so the thought is looked up again
        // before the repaint is scheduled.
        public void update(Observable o, Object arg) {
            // Only the selected phase carries this observer, because setSelection removes it from
            // the old phase before adding it to the new one.
            assert (o == mSelectedPhase) : o;

            sLogger.debug("Received phase update: " + arg);
            updateSelectedThought();
            delayedUpdateAll();
        }
    };

    // Selected country -- may be null, if all countries are under consideration.
    private Country mSelectedCountry = null;
    /**
     * Built on first use by getCountryCombo() and kept afterwards.
     */
    private CountryCombo mCountryCombo = null;
    // Thought for the selected country (may be null)
    private Thought mSelectedThought = null;

    /**
     * Commands
     */
    public final Command mThinkCmd      = new Command("Think...", 'T', SwingApplication.getSmallIcon("Think"), "Think about orders for the selected phase") {
        public void actionPerformed(ActionEvent e) {
            doThink();
        }
    };
    public final Command mSubmitCmd     = new Command("Submit Orders", 'S', SwingApplication.getSmallIcon("Submit"), "Submit the suggested orders") {
        public void actionPerformed(ActionEvent e) {
            doSubmit();
        }
    };
    public final ToggleCommand mAutoPlayCmd = new ToggleCommand("Automatic Play", 'A', SwingApplication.getSmallIcon("AutoPlay"), "Enable/disable automatic play and order submission") {
        public void actionPerformed(ActionEvent e) {
            // The toggle lives in Thinker; updateCommands sets this command's state, which every
            // menu item and button made from it shows.
            Thinker.toggleAutoPlay(game());
            updateCommands();
            updateAllViews();
        }
    };

    // observer of the selected thought
    private final Observer mThoughtObserver = new Observer() {
        public void update(Observable o, Object arg) {
            // updateSelectedThought keeps this observer on the selected thought and on no other.
            assert (o == mSelectedThought) : o;

            sLogger.debug("Received thought update: " + arg);
            delayedUpdateAll();
        }
    };

    private static final Logger sLogger = Logger.getLogger(Controller.class);






    /**
     * Creates a Controller for the specified Game.
     * The game may be running, ready to start, not yet started, or over.
     */
    public Controller(final Game aGame) {
        super();
        assert (aGame != null);

        mGame = aGame;

        // Any change to the game schedules a refresh of every view. The observer is not kept
        // anywhere, so it stays attached for the life of the game.
        game().addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                assert (o == game()) : o;

                sLogger.debug("Received game update: " + arg);
                delayedUpdateAll();
            }
        });

        // set up our initial country and selected power
        // default is the power associated with this game
        mSelectedCountry = game().power();

        // updateSelectedThought has not run yet, so selectedThought() is still null when the
        // commands are first enabled.
        updateCommands();
    }

    /**
     * Gets the Game object associated with this Controller. The Game may
     * be one of three types: a game currently being played, a game that is
     * not yet started, or a historical game.
     */
    public Game game() {
        assert (mGame != null);
        return mGame;
    }

    // --- SELECTION ---

    /**
     * Sets the selected {@link dip.game.gui.Controller.Mode Mode} and
     * {@link dip.game.GamePhase GamePhase}.
     *
     * @param aNewMode A valid mode (not null)
     * @param aNewPhase The phase to select; null if and only if the mode is
     *                {@link dip.game.gui.Controller#GAME GAME}
     */
    protected synchronized void setSelection(Mode aNewMode, GamePhase aNewPhase) {
        assert (aNewMode != null);
        // GAME mode never has a phase and every other mode always has one. For example, (PHASE,
        // null) fails this check.
        assert (aNewMode == GAME ? aNewPhase == null : aNewPhase != null);

        // change the selected phase first
        if(aNewPhase != mSelectedPhase) {
            if(mSelectedPhase != null) {
                mSelectedPhase.deleteObserver(mPhaseObserver);
            }
            mSelectedPhase = aNewPhase;
            if(mSelectedPhase != null) {
                mSelectedPhase.addObserver(mPhaseObserver);
            }
        }

        // notify observers and set fields
        mSelectedMode = aNewMode;
        sLogger.debug("Display changed to mode " + mSelectedMode + " and " + mSelectedPhase);
        // This must run after mSelectedPhase is assigned, because the thought lookup reads
        // currentPhase().
        updateSelectedThought();
        delayedUpdateAll();
    }

    /**
     * Gets the selected {@link dip.game.gui.Controller.Mode Mode}.<p>
     * The selected mode is the highest sub-region of the current game.
     *
     * @see #setSelection(dip.game.gui.Controller.Mode,dip.game.GamePhase)
     */
    public Mode selectedMode() {
        return mSelectedMode;
    }

    /**
     * Gets the selected GamePhase.<br>
     * If the selected {@link dip.game.gui.Controller.Mode Mode} is
     * {@link dip.game.gui.Controller#GAME GAME}, this will return null.
     *
     * @see #setSelection(dip.game.gui.Controller.Mode,dip.game.GamePhase)
     */
    public GamePhase selectedPhase() {
        return mSelectedPhase;
    }

    /**
     * Gets the selected phase, or the game's current phase if none is selected.
     *
     * @return the selected or current phase; or, null if the game is not yet started
     */
    public GamePhase currentPhase() {
        // In GAME mode there is no selected phase, so this falls back to the game's own current
        // phase.
        return (mSelectedPhase != null ? mSelectedPhase : (GamePhase)game().currentPhase() );
    }

    /**
     * Gets the currently selected country; may be null if no specific country is selected.
     *
     * @see dip.game.gui.Controller#setSelection(Country)
     * @see dip.game.gui.Controller#currentCountry()
     */
    public Country selectedCountry() {
        return mSelectedCountry;
    }

    /**
     * Gets the currently selected country, or if no country is selected, returns
     * the active player's power
     */
    public Country currentCountry() {
        return (mSelectedCountry != null ? mSelectedCountry : game().power());
    }

    /**
     * Sets the selected country. May be null to indicate no country.
     */
    protected synchronized void setSelection(Country aCountry) {
        // Selecting the same country again does nothing. If selecting it in the combo fires the
        // combo's listener, the callback passes the same country and stops here.
        if(aCountry == mSelectedCountry) {
            return;             // ignore
        }

        mSelectedCountry = aCountry;

        sLogger.debug("Display changed to country " + mSelectedCountry);

        // Keeps the combo in step when the selection comes from elsewhere. This also creates the
        // combo if it does not exist yet.
        getCountryCombo().selectCountry(mSelectedCountry);

        // notify observers and set fields
        updateSelectedThought();
        delayedUpdateAll();
    }

    /**
     * Gets the {@link dip.map.gui.CountryCombo CountryCombo} object
     * which is associated with this controller.
     */
    public synchronized CountryCombo getCountryCombo() {
        // Synchronized, so only one combo is ever built.
        if(mCountryCombo != null) {
            return mCountryCombo;
        }

        assert (game().map() != null);

        mCountryCombo = new CountryCombo(game().map(), "All countries");
        // The initial country is set before the listener is added, so this first selection does
        // not call back into setSelection.
        mCountryCombo.selectCountry(mSelectedCountry);
        
        mCountryCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelection(mCountryCombo.selectedCountry());
            }
        });

        // use a plain (non-bold) font
        mCountryCombo.setFont(mCountryCombo.getFont().deriveFont(Font.PLAIN));

        return mCountryCombo;
    }






    /**
     * Gets the {@link dip.bot.Thought Thought} associated with the
     * selected position. If no Thought exists for the selected position, or
     * if no specific country is selected, this will return null;
     */
    public Thought selectedThought() {
        return mSelectedThought;
    }

    /**
     * Sets the mSelectedThought field to the Thought associated with
     * the selected country and phase. May set it to null.
     */
    private void updateSelectedThought() {
        // The lookup uses the current phase and the current country, not only the explicit ones.
        // With no country selected it takes the game's power. The result is null when there is no
        // phase or no country.
        Thought newthought =
        		(currentPhase() != null && currentCountry() != null ? currentPhase().thoughts().get(currentCountry()) : null);
        // Same swap rule as for the phase: exactly one thought is observed at a time.
        if(newthought != mSelectedThought) {
            if(mSelectedThought != null) {
                mSelectedThought.deleteObserver(mThoughtObserver);
            }
            mSelectedThought = newthought;
            if(mSelectedThought != null) {
                mSelectedThought.addObserver(mThoughtObserver);
            }
        }
    }






    /**
     * Performs a Think operation
     */
    private void doThink() {
        ThinkDlg dlg = new ThinkDlg(SwingApplication.mainWindow(), this);
        dlg.doModal();
        // Cancelling the dialog does nothing.
        if(!dlg.wasOK()) {
        	return;
        }

        // A null phase or null country from the dialog means "all"; see doMassThinking.
        doMassThinking(dlg.selectedRobot(), (GamePhase)dlg.selectedPhase(), dlg.selectedCountry());
    }

    /**
     * Performs mass-thinking. May be used to think
     * for a set of powers, phases, or everything.
     *
     * @param aRobot The object used for thinking. Cannot be null.
     * @param aPhase If null, then thinks about all phases
     * @param aCountry If null, then thinks about all alive powers
     */
    private void doMassThinking(Player aRobot, GamePhase aPhase, Country aCountry) {
    	assert (aRobot != null);

    	// A null phase expands to every phase, and within each phase a null country expands to
    	// that position's alive countries. For example, 3 phases with 7, 7 and 6 alive countries
    	// give 20 calls to Thinker.think.
    	if(aPhase == null || aCountry == null) {
    		if(aPhase == null) {
                for (Iterator i = game().phases().iterator(); i.hasNext();) {
                    GamePhase phase = (GamePhase)i.next();
                    doMassThinking(aRobot, phase, aCountry);
                }
            } else  {
            	if(aCountry == null) {
            		for (Iterator i = aPhase.position().aliveCountries().iterator(); i.hasNext();) {
                        Country country = (Country)i.next();
                        doMassThinking(aRobot, aPhase, country);
                    }
            	} else {
            		// Cannot be reached, since this branch needs at least one of the two arguments
            		// to be null.
            		assert (false);
            	}
            }
    		return;
    	}

    	Thinker.think(aRobot, aPhase, aCountry);
    }

    /**
     * Submits the selected thought (the selected country, and the active phase).
     * Does nothing if no thought is selected.
     */
    private void doSubmit() {
        if(selectedThought() == null) {
            return;     // nothing to do.
        }

        // The finally block clears the wait cursor on every exit. Exceptions other than
        // GameException still propagate after that.
        try {
            SwingApplication.startWaitCursor();
            SwingApplication.setStatusText("Submitting " + selectedThought().desc() + " orders...");

            Thinker.submit(selectedThought());

            SwingApplication.setStatusText(selectedThought().desc() + " orders submitted");
        } catch(GameException e) {
            sLogger.warn("Could not submit orders for " + selectedThought(), e);
            SwingApplication.setStatusText("Order submission failed");
            SwingApplication.reportError("Could not submit orders", e);
        } finally {
            SwingApplication.stopWaitCursor();
        }

        // Runs after a successful submission and after a reported failure alike.
        updateAllViews();
    }






    /**
     * Updates the {@link dip.util.gui.Command Command} classes, based on the internal
     * state of the Controller.
     */
    protected void updateCommands() {
        super.updateCommands();

        mThinkCmd.setEnabled(Thinker.canThink(currentPhase()) );
        mSubmitCmd.setEnabled(Thinker.canSubmit(selectedThought()) );
        mAutoPlayCmd.setEnabled(Thinker.canEnableAutoPlay(game()) );
        // The box shows as checked only when auto-play is on and is also allowed for this game.
        mAutoPlayCmd.setSelected(Thinker.isAutoPlay() && Thinker.canEnableAutoPlay(game()) );
    }

    /**
     * Returns true if the Map View should be enabled.
     */
    protected boolean canEnableMap() {
        return (game().map() != null && game().map().canDraw());
    }

    /**
     * Returns true if the Analysis View should be enabled.<br>
     * If the game is starting, we don't even allow selection of this view.
     */
    protected boolean canEnableAnalysis() {
        return !game().isStarting();
    }












    // ======== Inner Class ========

    /**
     * Acts as an enumerated type to represent a way of viewing the game.<p>
     *
     * Mode describes the <i>highest</i> sub-set of a game that is
     * to be displayed, for example {@link dip.game.gui.Controller#GAME GAME},
     * {@link dip.game.gui.Controller#PHASE PHASE},
     * {@link dip.game.gui.Controller#POSITION POSITION},
     * {@link dip.game.gui.Controller#THOUGHTS THOUGHTS} or
     * {@link dip.game.gui.Controller#RESULTS RESULTS}.
     */
    public final static class Mode extends EnumeratedType {

        private Mode(final String aDesc) {
            // The constructor is private and the class final, so the five constants are the only
            // modes and can be compared with ==.
            super("?", aDesc);
        }
    }
}
