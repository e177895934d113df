package dip.game.gui;

import dip.game.Game;
import dip.game.GamePhase;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * A TreeNode representing a hierarchial view of a game.
 *
 */
class GameTreeNode extends DefaultMutableTreeNode {

    private final Game mGame;
    private final JTree mTree;
    private final DefaultTreeModel mTreeModel;
    
    private static final Logger sLogger = Logger.getLogger(GameTreeNode.class);
    


    /**
     * Constructs a new TreeNode which represents an entire game.
     */
    public GameTreeNode(final JTree aTree, final DefaultTreeModel aTreeModel, final Game aGame) {
        super(aGame, true);
        
        mTree = aTree;
        mTreeModel = aTreeModel;
        mGame = aGame;
        
        // set up the tree with one node per existing phase
        for(Iterator i=game().phases().iterator(); i.hasNext(); ) {
            GamePhase phase = (GamePhase)i.next();
            // Children are added in phase order; updateChildren relies on child i matching phase
            // i.
            add( new PhaseTreeNode(mTreeModel, phase));
        }
        
        game().addObserver(new Observer() {
            public void update(Observable o, Object arg) {
        		assert (o == game()) : o;
                
                sLogger.debug("Received game update: " + arg);
                // Tree changes are deferred to the event dispatch thread, which updateChildren
                // asserts.
                SwingUtilities.invokeLater(mDelayedUpdate);
            }
        });
    }

    /**
     * Gets the game associated with this GameTreeNode
     */
    public Game game() {
        assert (mGame != null);
        return mGame;
    }
    
    public String toString() {
        Game game = (Game)getUserObject();
        return game.name();
    }

    
    private void updateChildren() {
        assert (SwingUtilities.isEventDispatchThread());
    
        // Only phases beyond the current child count are appended, and existing nodes are kept.
        // For example, 4 children and 6 phases add phases 4 and 5.
        int oldcount = getChildCount();
        while(getChildCount() < game().phases().size() ) {
            GamePhase phase = (GamePhase)game().phases().get( getChildCount() );            
            add( new PhaseTreeNode(mTreeModel, phase));
        }
        // With no new phase (a new power, robot or result), the user's selection stays.
        if(getChildCount() == oldcount)
            return;
        
        // trigger updates to view:
        mTreeModel.nodeStructureChanged(this);
        // The row count is read after the structure change, so this is the newest phase node's
        // row.
        int lastrow = mTree.getRowCount()-1;
        mTree.expandRow( lastrow );
        
        // here's where we select the NEW node (which is drawn below the current node)
        mTree.setSelectionRow(lastrow);
        // Expanding adds rows, so the view scrolls to the true bottom first and then back to
        // lastrow.
        mTree.scrollRowToVisible(mTree.getRowCount()-1);
        
        // here, we select the NEXT node (which *is* the current node).
        mTree.scrollRowToVisible(lastrow);
    }
    private final Runnable mDelayedUpdate = new Runnable() {
        public void run() {
            updateChildren();
        }
    };
    
}
