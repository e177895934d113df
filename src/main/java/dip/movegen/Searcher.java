/*
 * Base for strategies that choose orders for our country in the current phase. A subclass supplies
 * rawSearch. search marks every returned TentativeOrders complete, sorts them when there are
 * several, and hands back a read-only list whose first entry simpleSearch takes. createOrders and
 * createGenerator branch the same way, on the phase's order type and, for builds, on the sign of
 * the adjustment count, so a generator receives the kind of orders it expects.
 */
package dip.movegen;

import dip.eval.Evaluator;
import dip.order.Order;
import dip.phase.PhaseView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The Searcher searches for the best set of orders for a given Position and
 * Phase.
 *
 */
public abstract class Searcher extends PhaseView {
    private final Evaluator mEvaluator;

    public Searcher(Evaluator evaluator) {
        super(evaluator);
        mEvaluator = evaluator;
        // A searcher may only be built for a phase in which our country actually has orders to
        // give.
        assert (phase().areOrdersRequired(ourCountry()));
    }

    public Evaluator evaluator() {
        assert (mEvaluator != null);
        return mEvaluator;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(ourCountry().possessiveName());
        sb.append(" ");
        sb.append(phase().date().shortDesc());
        sb.append(" searcher");
        return sb.toString();
    }

    /** Generates the best orders. */
    public List search() throws GenerationException {
        List all = rawSearch();
        // An empty result is rejected here, so simpleSearch's get(0) always has an element.
        if(all.isEmpty()) {
            throw new GenerationException(this+" generated no tentative orders");
        }

        Iterator i = all.iterator();
        while( i.hasNext() ) {
            TentativeOrders orders = (TentativeOrders) i.next();
            orders.markComplete();
        }

        if(all.size() > 1) {
            // The sort uses the natural ordering of TentativeOrders, and simpleSearch treats
            // whatever lands first as the best.
            Collections.sort(all);
        }

        // The list is wrapped read-only, so callers cannot reorder or change the ranked results.
        return Collections.unmodifiableList(all);
    }

    /** Convenience function returning only the best orders. */
    public TentativeOrders simpleSearch() throws GenerationException {
        return (TentativeOrders) search().get(0);
    }

    /** Generates best orders, returning more than one if possible. */
    protected abstract List rawSearch() throws GenerationException;

    /**
     * Creates a new empty TentativeOrders.
     *
     * @param name the name for the TentativeOrder, must have length > 0
     */
    protected TentativeOrders createOrders(String name) {
        assert (name != null);
        assert (name.length() > 0);

        if (phase().orderType() == Order.MOVES) {
            return new TentativeMoves(name, evaluator());
        } else if (phase().orderType() == Order.RETREATS) {
            return new TentativeRetreats(name, evaluator());
        }

        assert (phase().orderType() == Order.BUILDS) : phase();
        int adjust = position().adjustCount(ourCountry());
        // A positive adjustment means builds and a negative one means removals. Zero matches
        // neither branch and ends in the exception below.
        if (adjust > 0) {
            return new TentativeBuilds(name, evaluator());
        } else if (adjust < 0) {
            return new TentativeRemoves(name, evaluator());
        }
        assert (false) : phase(); // not build or remove?
        throw new UnsupportedOperationException(this + " unknown phase orders");
    }

    /** Creates a generator for the specified TentativeOrders */
    protected Generator createGenerator(TentativeOrders existingOrders) {
        assert (existingOrders != null);
        // The generator must work on the same position object as this searcher, compared by
        // identity.
        assert (existingOrders.position() == position());

        if (phase().orderType() == Order.MOVES) {
            return new MoveGenerator(existingOrders);
        } else if (phase().orderType() == Order.RETREATS) {
            return new RetreatGenerator(existingOrders);
        }
        assert (phase().orderType() == Order.BUILDS) : phase();
        int adjust = position().adjustCount(ourCountry());
        if (adjust > 0) {
            return new BuildGenerator(existingOrders);
        } else if (adjust < 0) {
            return new RemoveGenerator(existingOrders);
        }
        assert (false) : phase(); // not build or remove?
        throw new UnsupportedOperationException(this + " unknown phase generator");
    }

}
