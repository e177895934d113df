package dip.movegen;

import dip.eval.Evaluator;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A simple search that repeatedly adds the best ranked possible order, until there
 * are no further possible orders or the iteration limit is reached.
 *
 */
public class SimpleSearcher extends Searcher {
    private final Comparator mComparator;
    private static final Logger sLogger = Logger.getLogger(SimpleSearcher.class);

    public SimpleSearcher(Evaluator evaluator, Comparator comparator) {
        super(evaluator);
        assert (comparator != null);
        mComparator = comparator;
    }

    public List rawSearch() throws GenerationException {
        sLogger.debug(this + " starting simple search");

        TentativeOrders orders = createOrders("simple");
        // a generator is created once up front; its result is not used
        createGenerator(orders);

        int maxiter = 100;
        // The pre-decrement allows at most 99 additions. maxiter reaches 0 only when the limit cut
        // the loop short.
        while(--maxiter > 0) {          // always have a maxiter check, just to be safe!
            // A fresh generator each pass sees the orders added so far.
            List possible = createGenerator(orders).possibleOrders();
            if(possible.isEmpty()) {
                break;
            }

            Collections.sort(possible, mComparator);

            if (sLogger.isDebugEnabled()) {
                // The debug log lists up to eight top candidates, stopping after the fifth once a
                // negative total appears.
                for(int i=0; i<8 && i<possible.size(); i++) {
                    PossibleOrder order = (PossibleOrder) possible.get(i);
                    sLogger.debug("-move: "+order.desc()+" ("+order.details()+")");
                    if((order.totalScore() < 0) && (i > 3)) {
                        break;
                    }
                }
            }

            // The comparator decides which candidate is best, and only one order is added per
            // pass.
            PossibleOrder best = (PossibleOrder) possible.get(0);
            orders.add(best);
        }
        if(maxiter == 0) {
            sLogger.warn(this + " reached maximum iterations");
        }

        // This searcher always yields exactly one order set.
        return Collections.singletonList(orders);
    }

}
