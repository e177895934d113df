/*
 * Builds a Swing tree node that holds a PossibleOrder as its user object and adds one text leaf
 * per score. Good scores come first as plain descriptions, followed by skipped and then replaced
 * scores, each with a prefix.
 */
package dip.movegen.gui;

import dip.movegen.PossibleOrder;
import dip.movegen.Score;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

class PossibleOrderTreeNode extends DefaultMutableTreeNode
{
    public PossibleOrderTreeNode(final PossibleOrder aOrder)
    {
        // Passing true lets this node accept the score leaves that are added below.
        super(aOrder, true);

        // good scores
        Iterator i = aOrder.goodScores().iterator();
        while(i.hasNext())
        {
            Score score = (Score)i.next();
            add(new DefaultMutableTreeNode(score.longDesc()));
        }

        // skipped scores
        i = aOrder.skippedScores().iterator();
        while(i.hasNext())
        {
            Score score = (Score)i.next();
            add(new DefaultMutableTreeNode("skipped: " + score.longDesc()));
        }

        // replaced scores
        i = aOrder.replacedScores().iterator();
        while(i.hasNext())
        {
            Score score = (Score)i.next();
            add(new DefaultMutableTreeNode("replaced: " + score.longDesc()));
        }
    }
}
