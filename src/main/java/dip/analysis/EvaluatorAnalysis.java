package dip.analysis;

import dip.eval.Evaluator;
import dip.eval.gui.GoalListModel;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 *  Interface of Analyses that require an Evaluator.<br>
 *  Determines if the Analysis can be done (i.e. if our country is alive).
 */
public abstract class EvaluatorAnalysis extends Analysis {

    protected EvaluatorAnalysis(Type aType)
	{
        super(aType);
	}


    public boolean loadParameters(Parameters aParameters)
    {
        if(! super.loadParameters(aParameters) )
        {
            return false;
        }

        // Parameters without our country are refused before the position is looked up.
        if(ourCountry() == null)
        {
            return false;
        }

        // we're no use if we aren't in the game
        if(! position().isAlive(ourCountry() ))
        {
            // A country no longer alive in the position is refused, so no Evaluator is built for
            // it.
            return false;
        }


        return true;
    }



    // instance fields
    private Evaluator   mEvaluator  = null;


    /**
     *  Creates the Evaluator on first use.
     */
    public synchronized Evaluator evaluator()
    {
        // Built once on first call and then reused; synchronized so callers on different threads
        // share one Evaluator.
        if(mEvaluator == null)
        {
            mEvaluator = new Evaluator(phase(), ourCountry() );
        }

        return mEvaluator;
    }


    public List goals()
    {
        return evaluator().goals();
    }


    protected JComponent createDisplayWnd()
    {
        return new JScrollPane(new JTable(new GoalListModel(evaluator().goals() ) ));
    }


    /**
     *  Will return goals count only
     */
    public String details()
    {
        int count = evaluator().goals().size();

        // Example: 0 gives "No goals", 1 gives "1 goal", 5 gives "5 goals".
        if(count == 0)
            return "No goals";
        else if(count == 1)
            return "1 goal";
        else
            return count + " goals";
    }

}
