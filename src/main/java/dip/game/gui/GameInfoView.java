/*
 * Shows a scrollable labelled panel describing the game, the player, the server and, if the game
 * had a server when the view was built, the server status. The labels are refreshed on the Swing
 * event thread: the constructor registers observers on the game and on its server that post
 * mDelayedUpdate through invokeLater, then queues one initial run. doUpdate builds the texts
 * through getGameDesc and getPlayerDesc and also pushes a changed server status to the application
 * status bar.
 */
package dip.game.gui;

import dip.game.Game;
import dip.util.gui.LabelledPanel;
import dip.util.gui.SwingApplication;
import dip.util.gui.SwitchableView;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A general display class for a Game.<p>
 *
 * The information here may be static, but will tend to be dynamic: this
 * accomodates games which are starting, games which are over, and games in
 * progress.
 *
 */
class GameInfoView extends SwitchableView {
    
    private static final Logger sLogger = Logger.getLogger(GameInfoView.class);
    
    private final Game mGame;
        
    private final JLabel mGameDesc;
    private final JLabel mPlayerDesc;
    private final JLabel mServerDesc;

    private final JLabel mServerStatus;
    
    
    /**
     * Creates a GameInfoView for the specified Game.
     */
    public GameInfoView(final Game aGame) {
        super();
        assert (aGame != null);

        mGame = aGame;
        
        final LabelledPanel description = new LabelledPanel();
        add(new JScrollPane(description) );
        // The 400-pixel horizontal strut in the south area gives the view a preferred width of at
        // least 400 pixels.
        add(Box.createHorizontalStrut(400), BorderLayout.SOUTH);
            
        mGameDesc = new JLabel();
        description.addRow("Game:", mGameDesc);
        
        mPlayerDesc = new JLabel();
        description.addRow("Player:", mPlayerDesc);
        
        mServerDesc = new JLabel();
        description.addRow("Server:", mServerDesc);
        
        mServerStatus = new JLabel();
        // The status label is always created, but its row is added only when a server exists at
        // construction time.
        if(game().server() != null) {
            description.addRow("Status:", mServerStatus);
        }
        
        game().addObserver( new Observer() {
            public void update(Observable o, Object arg) {
        		assert (o == game()) : o;
                
                sLogger.debug("Received game update: " + arg);
                // Observers may be called off the event thread, so the label update is posted to
                // it rather than run here.
                SwingUtilities.invokeLater(mDelayedUpdate);
            }
        });
        if(game().server() != null) {
            game().server().addObserver( new Observer() {

                public void update(Observable o, Object arg) {
            		assert (o == game().server()) : o;
                
                    sLogger.debug("Received server update: " + arg);
                    SwingUtilities.invokeLater(mDelayedUpdate);
            }
        });
        }
        
        // trigger updates:
        SwingUtilities.invokeLater(mDelayedUpdate);
    }




    /**
     * Gets the game that is to be displayed
     */
    public Game game() {
        assert (mGame != null);
        return mGame;
    }

    public String getTitle() {
        return "Game " + game().name();
    }

    /**
     * This is where the labels get updated
     */
    private void doUpdate() {
        // Only mDelayedUpdate calls this, and it always runs through invokeLater, so Swing labels
        // are touched on the event thread.
        assert (SwingUtilities.isEventDispatchThread());
        
        mGameDesc.setText(getGameDesc());
        mPlayerDesc.setText(getPlayerDesc());
        if(game().server() != null) {
            mServerDesc.setText(game().server().serverDesc());
            
            // Comparing with the label's current text means a repeated server notification with
            // the same status does not overwrite the status bar. For example, a second "Connected"
            // leaves the bar as it is.
            String oldmsg = mServerStatus.getText();
            String newmsg = game().server().statusDesc();
            if(!newmsg.equals(oldmsg)) {
                mServerStatus.setText(game().server().statusDesc());
                SwingApplication.setStatusText( newmsg );
            }
        }
        else {
            mServerDesc.setText("None");
        }
        
    }
    /**
     * Field initializers run before the constructor body, so this Runnable is already set when the
     * constructor posts it.
     */
    private final Runnable mDelayedUpdate = new Runnable() {
        public void run() {
            doUpdate();
        }
    };


    /**
     * Gets a description of the game's state.
     */
    private String getGameDesc() {
        StringBuffer s = new StringBuffer();
        // Checks the three states in order: starting, running and over. A starting game with a map
        // gives "Starting (<map name> map)", and a running game gives "Now " plus its current
        // phase's long date. Any other state fails the assertion and throws.
        if(game().isStarting()) {
            s.append("Starting");
            if(game().map() != null) {
                s.append(" (");
                s.append(game().map().displayName());
                s.append(" map)");
            }
        }
        else if(game().isRunning()) {
            s.append("Now ");
            s.append(game().currentPhase().date().longDesc());
        }
        else if(game().isOver() ) {
            s.append(game().eogResult().longDesc());
        }
        else {
            assert false : game();
            throw new UnsupportedOperationException("unknown game status: " + game() );
        }
       return s.toString();
    }
    
    /**
     * Gets a description of the player
     */
    private String getPlayerDesc() {
        // A power and a player together give the possessive power name, a space and the player
        // name. A power alone gives its full name, and a player alone gives the player name. With
        // neither, the result is "None".
        StringBuffer s = new StringBuffer();
        
        if(game().power() != null) {
            if(game().player() != null) {
                s.append(game().power().possessiveName());
                s.append(" ");
                s.append(game().player().name());
            }
            else {
                s.append(game().power().fullName());
            }
        }
        else if(game().player() != null) {
            s.append(game().player().name());
        }
        
        if(s.length() == 0) {
            s.append("None");
        }
        return s.toString();
    }
}
