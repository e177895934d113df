package dip.movegen;

import dip.eval.Evaluator;

/**
 * A simple searcher that ranks possible orders with
 * PossibleOrder.PERUNIT_COMPARATOR.
 *
 */
public class SimplePerUnitSearcher extends SimpleSearcher {

    public SimplePerUnitSearcher(Evaluator evaluator) {
        // Each step's candidates are ranked with PERUNIT_COMPARATOR, and the first is taken.
        super(evaluator, PossibleOrder.PERUNIT_COMPARATOR);
    }

}
