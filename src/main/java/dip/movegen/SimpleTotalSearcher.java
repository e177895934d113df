package dip.movegen;

import dip.eval.Evaluator;

/**
 * A simple searcher that ranks possible orders with
 * PossibleOrder.TOTAL_COMPARATOR.
 *
 */
public class SimpleTotalSearcher extends SimpleSearcher {

    public SimpleTotalSearcher(Evaluator evaluator) {
        // Each step's candidates are ranked with TOTAL_COMPARATOR, and the first is taken.
        super(evaluator, PossibleOrder.TOTAL_COMPARATOR);
    }

}
