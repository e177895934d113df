/*
 * Tree node for one game phase whose children (position, thoughts, results) grow as the phase
 * changes. The constructor builds the children at once and registers an observer on the phase;
 * each phase notification queues updateChildren on the Swing event thread through invokeLater. The
 * constructor must itself run on that thread, because it calls updateChildren directly and that
 * method asserts it. Children are only ever added, never removed, and the tree model is told when
 * their count changed.
 */
package dip.game.gui;

import dip.game.GamePhase;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 *  Game Tree node for GamePhases. Its toString() method
 *  returns the phase.date().shortDesc().
 */
class PhaseTreeNode extends DefaultMutableTreeNode {
	private final GamePhase mPhase;
	private final DefaultTreeModel mTreeModel;
	
	private DefaultMutableTreeNode mPositionNode = null;
	private DefaultMutableTreeNode mThoughtsNode = null;
	private DefaultMutableTreeNode mResultsNode = null;
	
	/**
	 * One Runnable is shared by every notification, so several notifications queue several
	 * identical rebuilds, each harmless because updateChildren only adds missing nodes.
	 */
	private final Runnable mDelayedUpdate = new Runnable() {
		public void run() {
			updateChildren();
		}
	};
	
	private static final Logger sLogger = Logger.getLogger(PhaseTreeNode.class);
	
	/** Creates a new instance of PhaseTreeNode */
	public PhaseTreeNode(DefaultTreeModel aTreeModel, GamePhase aPhase) {
		super(aPhase, true);
		
		mTreeModel = aTreeModel;
		mPhase = aPhase;
		
		aPhase.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				assert (o == aPhase);
				sLogger.debug("Received phase update: " + arg);
				
				SwingUtilities.invokeLater(mDelayedUpdate);
			}
		});
		
		updateChildren();
	}
	
	
	public GamePhase phase() {
		assert (mPhase != null);
		return mPhase;
	}

	
	private void updateChildren() {
		assert ( SwingUtilities.isEventDispatchThread() );
		// Saved so the model is notified only if this call actually added a child.
		final int prevcount = getChildCount();
		
		if (mPositionNode == null) {
			mPositionNode = new DefaultMutableTreeNode(Controller.POSITION, false);
			add(mPositionNode);
		}
		
		// A thoughts node appears for the current phase of an unfinished game, or for any phase
		// that has thoughts. Inserting at index 1 keeps it between position and results: a past
		// phase showing [Position, Results] that gains a thought becomes [Position, Thoughts,
		// Results], which the check below logs.
		if (((phase().isCurrent() && !phase().game().isOver()) || (phase().thoughts().count() > 0)) && (mThoughtsNode == null)) {
			mThoughtsNode = new DefaultMutableTreeNode(Controller.THOUGHTS, false);
			insert(mThoughtsNode, 1);
			
			if ((phase().results() != null) && (mResultsNode != null)) {
				sLogger.info("adding thoughts display to historical phase " + this);
			}
		}
		
		if ((phase().results() != null) && (mResultsNode == null)) {
			mResultsNode = new DefaultMutableTreeNode(Controller.RESULTS, false);
			add(mResultsNode);
		}
		
		// Notifications that add nothing cause no tree refresh, so the tree keeps its expansion
		// state.
		if (prevcount != getChildCount()) {
			mTreeModel.nodeStructureChanged(this);
		}
	}
	
	
	/**
	 * The user object is the phase given to the constructor, so the label is that phase's short
	 * date.
	 */
	public String toString() {
		final GamePhase phase = (GamePhase)getUserObject();
		return phase.date().shortDesc();
	}	
	
}
