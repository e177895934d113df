package dip.movegen;

import dip.eval.Evaluator;
import dip.map.Province;
import dip.position.Position;
import dip.util.io.Format;

/**
 * Superclass for scoring of possible orders.
 *
 */
public abstract class Score {
    private final PossibleOrder mOrder;

    public Score(PossibleOrder order) {
        assert (order != null);
        mOrder = order;
    }

    public PossibleOrder order() {
        assert (mOrder != null);
        return mOrder;
    }

    public Evaluator evaluator() {
        return order().evaluator();
    }

    public Position position() {
        return order().position();
    }

    public boolean equals(Object o) {
        if(o == null) {
            return false;
        }
        // Equality needs the same concrete class and the very same order object, compared by
        // reference.
        if(this.getClass() != o.getClass()) {
            return false;       // lets us cast o knowing that it's of the same class as us
        }
        Score other = (Score)o;
        return order() == other.order();
    }

    public int hashCode() {
        return order().hashCode();
    }
    
    /** The total score. */
    public final int value() {
        // The ratio scales the base and the cast truncates toward zero. For example, base 50 with
        // ratio 0.75 gives 37.
        return (int) (baseValue() * result().ratio() );
    }

    /** The result of the score. */
    protected abstract Result result();

    /** The base value of this score. */
    protected abstract int baseValue();

    /** Gets the score's province */
    public abstract Province scoreProv();

    /** The short description of the score. */
    public abstract String shortDesc();

    /** The long description of the score. */
    public abstract String longDesc();

    protected void appendShortValue(StringBuffer s) {
        assert (s != null);
        s.append(" [");
        s.append(value());
        s.append("]");
    }

    protected void appendLongValue(StringBuffer s) {
        assert (s != null);
        s.append(" S=");
        s.append(baseValue());

        // Ratios are shown only for a nonzero base, and the total only when it differs from the
        // base.
        if(baseValue() != 0) {
            if(result().successRatio() != 1) {
                s.append("@");
                s.append(Format.asPercent(result().successRatio()));
            }
            if(result().valueRatio() != 1) {
                s.append("@");
                s.append(Format.asPercent(result().valueRatio()));
            }
        }
        if(value() != baseValue()) {
            s.append("=");
            s.append(value());
        }
    }

    public String toString() {
        return shortDesc();
    }
}
