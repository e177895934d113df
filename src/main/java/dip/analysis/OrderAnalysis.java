package dip.analysis;

import dip.eval.Evaluator;
import dip.movegen.GenerationException;
import dip.movegen.SimpleTotalSearcher;
import dip.movegen.TentativeOrders;
import dip.movegen.gui.TentativeTree;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 *  Interface of Analyses that result in a set of suggested orders.
 */
public abstract class OrderAnalysis extends Analysis {

    // instance fields
    protected TentativeOrders   mOrders    = null;
    private   static final Logger sLogger = Logger.getLogger(OrderAnalysis.class);


    protected OrderAnalysis()
    {
        super(ORDER);
    }


    /**
     *  Note: this does not generate orders
     */
    public boolean loadParameters(Parameters aParameters)
    {
        if(! super.loadParameters(aParameters) )
        {
            return false;
        }


        // we need a valid country for Orders..
        if(ourCountry() == null)
        {
            return false;
        }

        // Refused when our country has no orders to give in this phase.
        if(!phase().areOrdersRequired(ourCountry() ) )
        {
            return false;
        }

        return true;
    }



    /**
     * null until generate() succeeds; details() and createDisplayWnd() need it to be set.
     */
    public TentativeOrders orders()
    {
        return mOrders;
    }


    /**
     *  Generate suggested orders
     *  @param  evaluator   the evaluator loaded with ALL goals.
     */
    protected boolean generate (Evaluator evaluator)
    {
        assert(evaluator != null);

        // With no goals there is nothing to search from, so generation stops early with a warning.
        List goals = evaluator.goals();

        // ensure there are goals to generate from
        if(goals.isEmpty() )
        {
            sLogger.warn(this + " has no evaluation goals");
            return false;
        }

        // generate all orders
        try {
            // mOrders is replaced only on success; a GenerationException leaves the previous value
            // as it was.
            mOrders = new SimpleTotalSearcher(evaluator).simpleSearch();
        } catch(GenerationException e) {
            sLogger.warn(this + " order generation failed", e);
            return false;
        }

        return true;
    }


    protected JComponent createDisplayWnd()
    {
        return new JScrollPane(new TentativeTree(orders() ) );
    }


    public String details()
    {
        // Counts only realOrders(): 0 gives "No orders", 3 gives "3 orders".
        int count = orders().realOrders().count();

        switch(count)
        {
            case 0:
                return "No orders";

            case 1:
                return "1 order";

            default:
                return count + " orders";
        }
    }

}
