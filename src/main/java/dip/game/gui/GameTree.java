/*
 * Shows the game's phases as a single-selection tree and turns each selection into a Mode and
 * phase on the shared Controller. The root is a GameTreeNode for the game, which creates and later
 * adds the phase children through the model passed to it. doSelected walks the selected node's
 * user-object path and calls Controller.setSelection. A custom renderer adds date tooltips to
 * phase nodes and greys out string nodes.
 */
package dip.game.gui;

import dip.game.Game;
import dip.game.GamePhase;
import dip.phase.Phase;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ToolTipManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * A JTree implementation which holds the list of phases.
 *
 */
class GameTree extends JTree {
    
    private final Controller mController;
    
    
    private static final Logger sLogger = Logger.getLogger(GameTree.class);
    
    
    
    /**
     * Creates a new GameTree which acts upon the specified Controller.
     */
    public GameTree(final Controller aController) {
        super();
        assert (aController != null);

        mController = aController;
        
        // The model is created before the root node because GameTreeNode keeps the model so it can
        // report structure changes later.
        DefaultTreeModel model = new DefaultTreeModel(null);
        model.setRoot(new GameTreeNode(this, model, aController.game()) );
        setModel( model );
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0) );
        
        // expand and show the last row if the game has a current phase
        if( game().currentPhase() != null) {
            // The last row is the newest phase. Expanding it shows that phase's children, and
            // scrolling brings it into view.
            expandRow(getRowCount()-1);
            scrollRowToVisible(getRowCount()-1);
        }
                
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addTreeSelectionListener( new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                doSelected();
            }
        });
        
        // Without this registration the tree shows no per-cell tooltips, so the setToolTipText
        // calls in MyRenderer would have no effect.
        ToolTipManager.sharedInstance().registerComponent(this);
        setCellRenderer( new MyRenderer() );
        // F2 belongs to View > Information; the tree's own F2 binding (start editing) would take it.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "none");
    }


    /**
     * Gets the controller that this tree acts upon
     */
    public Controller controller() {
        assert (mController != null);
        return mController;
    }


    /**
     * Gets the Game controlled by the appropriate {@link dip.game.gui.Controller Controller}
     */
    public Game game() {
        return controller().game();
    }


    private void doSelected() {
        Controller.Mode selectedMode = Controller.GAME;
        GamePhase selectedPhase = null;
        
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)getLastSelectedPathComponent();
        // A cleared selection gives no node, and the controller keeps its previous selection.
        if(node == null) {
            return;            
        }        
            
        Object[] selected = node.getUserObjectPath();
        assert (selected[0] == game()) : selected[0];
        
        //for each path calculate:
        for(int i=1; i<selected.length; i++) {
            if( selected[i] instanceof GamePhase) {
                assert (selectedPhase == null) : selectedPhase;
                selectedMode = Controller.PHASE;
                selectedPhase = (GamePhase)selected[i];
            }
            else if(selected[i] instanceof Controller.Mode) {
                // A Mode node is only valid below a phase, because every mode other than GAME
                // needs a non-null phase.
                assert (selectedPhase != null);
                selectedMode = (Controller.Mode)selected[i];
            }
            else {
                assert (false) : selected[i];
                sLogger.warn("unknown object in game tree: " + selected[i]);
            }
        }
        
        controller().setSelection(selectedMode, selectedPhase);
    }
    
    
    private class MyRenderer extends DefaultTreeCellRenderer {
            
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The same renderer component is reused for every cell. The superclass call sets the
            // text and selection colours, and the tooltip is set for every kind of node so that no
            // value is left over from the previous cell.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
            Object o = node.getUserObject();
            // The tooltip for a phase node is its full date description.
            if(o instanceof Phase) {
                Phase phase = (Phase)o;
                setToolTipText(phase.date().longDesc());                
            }
            else if(o instanceof String) {
                setForeground(Color.lightGray);
                setToolTipText(null);
            }
            else {
                setToolTipText(null);
            }
            
            return this;
        }
    }
}
