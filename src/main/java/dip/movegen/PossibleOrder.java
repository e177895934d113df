package dip.movegen;

import dip.eval.Evaluator;
import dip.map.Country;
import dip.map.Province;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.phase.Phase;
import dip.position.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
    An abstract base class for all scored move/order containers.<p>

    <code>PossibleMove</code> objects hold information about
    an order coupled with an analysis about that order.

    @see Move
    @see PossibleMove
    @see TentativeMoves
    @see MoveGenerator
*/
public abstract class PossibleOrder
{
    /**
        the container holding the TentativeOders of which this
        PossibleOrder should be added
    */
    private final TentativeOrders mOrderEvaluator;

    /**
        True if the scoring (total, goodScore, replaced, skipped) has been carried out
    */
    private boolean mIsScored = false;

    /**
        all scores that are good to apply
        Element type: Score
    */
    private List mGoodScores = null;

    /**
        All scores that are worse than existing scores
        Element type: Score
    */
    private List mSkippedScores = null;

    /**
        All scores that are replaced by this order
        Element type: Score
    */
    private List mReplacedScores = null;

    /**
        Total score as calculated by the search algorithm.
    */
    private int mTotalScore;


    /**
        Compares two PossibleOrders by total score.
        Inputs must be PossibleOrder objects.
    */
    public static final Comparator TOTAL_COMPARATOR = new Comparator()
    {
        // rev:sort order
        public int compare(Object o1, Object o2)
        {
            PossibleOrder one = (PossibleOrder)o1;
            PossibleOrder two = (PossibleOrder)o2;
            // Scores are only comparable when both orders were scored against the same existing
            // container and evaluator, so mixing containers in one sort trips these assertions.
            assert one.existingOrders() == two.existingOrders();
            assert one.evaluator() == two.evaluator();

            // Operands are reversed, so sorting puts the highest total score first.
            return two.totalScore() - one.totalScore();
        }
    };

    /**
        Compares proratio total score
    */
    public static final Comparator PERUNIT_COMPARATOR = new Comparator()
    {
        // rev:sort order
        public int compare(Object o1, Object o2)
        {
            PossibleOrder one = (PossibleOrder)o1;
            PossibleOrder two = (PossibleOrder)o2;
            assert one.existingOrders() == two.existingOrders();
            assert one.evaluator() == two.evaluator();

            // Weights each total by 2 / (unitCount + 1) and sorts highest first. A one-unit order
            // keeps its full score, while a two-unit order scoring 30 counts as 20.
            double diff = two.totalScore() * perUnitRatio(two) -
                            one.totalScore() * perUnitRatio(one);
            // The sign of the difference is used rather than casting it to int, so differences
            // below 1 still order correctly.
            if(diff > 0D)
                return 1;

            if(diff < 0D)
                return -1;

            return 0;
        }

        private double perUnitRatio(PossibleOrder order)
        {
            // 1 unit gives 1.0, 2 units give about 0.667, and 3 units give 0.5.
            return 2D / (order.unitCount() + 1D);
        }
    };


    /**
        Constructs a PossibleOrder.

        @param orderEvaluator the previous (existing) order-container. Cannot be null.
    */
    public PossibleOrder(TentativeOrders orderEvaluator)
    {
        assert orderEvaluator != null;

        mOrderEvaluator = orderEvaluator;
    }


    public TentativeOrders existingOrders()
    {
        assert mOrderEvaluator != null;
        return mOrderEvaluator;
    }

    public TentativeMoves existingMoves()
    {
        // Throws ClassCastException when this order was built on a container that is not a
        // TentativeMoves.
        return (TentativeMoves)existingOrders(); // or exception
    }

    /**
        The Evaluator this Order is being considered from.
    */
    public Evaluator evaluator()
    {
        return existingOrders().evaluator();
    }

    /**
        The Phase this Order is for.
    */
    public Phase phase()
    {
        return evaluator().phase();
    }

    /**
        The Position this Order is for.
    */
    public Position position()
    {
        return evaluator().position();
    }

    /**
        The Country this Order is for.
    */
    public Country ourCountry()
    {
        return evaluator().ourCountry();
    }

    /**
        Provides details of this order (as well as contained scores) in a user-friendly way.
    */
    public abstract String desc();


    /**
        appends the score to sb
    */
    protected void appendScore(StringBuffer sb)
    {
        // Appends the total as " [n]", for example " [3]".
        assert sb != null;

        sb.append(" [");
        sb.append(  totalScore()  );
        sb.append("]");
    }

    /**
        Subclasses may override. Usually returns {@link #desc() desc()}.
    */
    public String toString()
    {
        return desc();
    }


    /**
        Returns our good scores only.
        Scoring is calculated on first use.

        @return a List of {@link dip.movegen.Score Score} objects.
    */
    public List goodScores()
    {
        calculateScoring();
        assert mGoodScores != null;
        return mGoodScores;
    }


    /**
        Returns all scores that are worse than the existing scores.<p>
        Scoring is calculated on first use.

        @return a List of {@link dip.movegen.Score Score} objects.
    */
    public List skippedScores()
    {
        calculateScoring();
        assert mSkippedScores != null;
        return mSkippedScores;
    }

    /**
        Returns all prior scores that are replaced by this order.<p>
        Scoring is calculated on first use.

        @return a List of {@link dip.movegen.Score Score} objects.
    */
    public List replacedScores()
    {
        calculateScoring();
        assert mReplacedScores != null;
        return mReplacedScores;
    }



    /**
        Returns the Score associated with the input Province,
        or null if that province is not scored, or is scored
        with a worse score.
    
        @param prov a Province associated with a Score; must not be <tt>null</tt>.
        @return the Score associated with the input Province, or
        <tt>null</tt> if that province is not scored, or is scored
        with a worse score.
    */
    public Score getScore(Province prov)
    {
        assert prov != null;
    
        // Only good scores are searched. A province whose score lost to an existing one yields
        // null here; use getAnyScore to see it.
        calculateScoring();
    
        Score score;
        for(Iterator i = goodScores().iterator(); i.hasNext();)
        {
            score = (Score)i.next();
    
            if(score.scoreProv() == prov)
                return score;
        }
    
        // didn't find
        return null;
    }
    
    /**
        Returns the good Score associated with the input Province, or failing that
        the first skipped Score for it, or null if that province is not scored.
    
        @param prov a Province associated with a Score; must not be <tt>null</tt>.
        @return the Score associated with the input Province,
        or null if that province is not scored.
    */
    public Score getAnyScore(Province prov)
    {
        Score score = getScore(prov);
        if(score != null)
            return score;
    
        // Falls back to skipped scores and returns the first match in the order createRawScores
        // produced them.
        for(Iterator i = skippedScores().iterator(); i.hasNext();)
        {
            score = (Score)i.next();
    
            if(score.scoreProv() == prov)
                return score;
        }
    
        // didn't find
        return null;
    }

    /**
        Returns the OrderScorer's total calculated score for this possible move.
    */
    public int totalScore()
    {
        calculateScoring();
        return mTotalScore;
    }

    /**
        Returns all good, skipped and replaced scores in the format <code>"Province desc, "</code>.
        Zero-scores are not included.
    */
    public final String details()
    {
        // Zero-valued scores are left out, so an order whose scores are all zero prints "no
        // scoring".
        calculateScoring();

        StringBuffer sb = new StringBuffer();
        Score score;

        // good scores
        for(Iterator i = goodScores().iterator(); i.hasNext();)
        {
            score = (Score)i.next();

            if(score.value() != 0.0D)
            {
                sb.append(score.shortDesc());
                sb.append(", ");
            }
        }

        // skipped scores
        for(Iterator i = skippedScores().iterator(); i.hasNext();)
        {
            score = (Score)i.next();

            if(score.value() != 0.0D)
            {
                sb.append("skipped ");
                sb.append(score.shortDesc());
                sb.append(", ");
            }
        }

        // replaced
        for(Iterator i = replacedScores().iterator(); i.hasNext();)
        {
            score = (Score)i.next();

            if(score.value() != 0.0D)
            {
                sb.append("replaced ");
                sb.append(score.shortDesc());
                sb.append(", ");
            }
        }

        if(sb.length() == 0)
        {
            sb.append("no scoring");
        }
        else
        {
            // chop off the last ", "
            sb.setLength(sb.length() - 2);
        }

        return sb.toString();
    }


    // usually should not need to override this method
    private void calculateScoring()
    {
        // Scoring runs once, on first use, and the results are cached. createRawScores is
        // therefore called at most once per order.
        if(mIsScored)
            return;

        // Nothing may be accumulated before the first run; the add methods are only called from
        // here.
        assert mGoodScores == null;
        assert mSkippedScores == null;
        assert mReplacedScores == null;
        assert mTotalScore == 0;

        // iterate over all raw scores
        Score prevscore;
        Iterator i = createRawScores().iterator();
        while(i.hasNext())
        {
            Score score = (Score)i.next();
            // Each raw score competes with the score the existing container already holds for the
            // same province.
            prevscore = existingOrders().getScore(score.scoreProv());

            if(prevscore == null)
            {
                // add to goodscores
                addGoodScore(score);
            }
            else
            {
                // replace or skip
                if(score.value() > prevscore.value())
                {
                    // add to goodScores and replacedScores
                    addGoodScore(score);
                    // The displaced score is subtracted from the total, so the total is a net
                    // gain. A new 1 over an existing -1 adds 1 and then subtracts -1, giving 2.
                    addReplacedScore(prevscore);
                }
                else
                {
                    // add to skipped
                    addSkippedScore(score);
                }
            }
        }

        // all scores generated, wrap up

        // replace default emptylists with unmodifiable ones
        mGoodScores     = (mGoodScores != null)     ? Collections.unmodifiableList(mGoodScores)     : Collections.EMPTY_LIST;
        mSkippedScores  = (mSkippedScores != null)  ? Collections.unmodifiableList(mSkippedScores)  : Collections.EMPTY_LIST;
        mReplacedScores = (mReplacedScores != null) ? Collections.unmodifiableList(mReplacedScores) : Collections.EMPTY_LIST;

        // Set only after all three lists are finalized, so later calls never see a partly built
        // state.
        mIsScored = true;
    }


    /**
        Creates a List of Score objects that represent the optimal score for each Province.<p>

        This method is called by calculateScoring; it should not be called from anywhere else!<br>
        (It is overridden by subclasses).
    */
    protected abstract List createRawScores();


    private void addGoodScore(Score score)
    {
        assert score != null;
        // Good and skipped scores must come from this order's own createRawScores.
        assert score.order() == this;

        if(mGoodScores == null)
        {
            mGoodScores = new ArrayList();
        }
        mGoodScores.add(score);

        // The compound assignment narrows to int at each step, dropping the fraction toward zero.
        // Starting from 0, adding -0.1 leaves 0 and adding 1.0 gives 1.
        mTotalScore += score.value();
    }

    private void addSkippedScore(Score score)
    {
        assert score != null;
        assert score.order() == this;

        if(mSkippedScores == null)
        {
            mSkippedScores = new ArrayList();
        }
        mSkippedScores.add(score);
    }

    private void addReplacedScore(Score score)
    {
        assert score != null;
        // A replaced score always belongs to some other, already existing order.
        assert score.order() != this;

        if(mReplacedScores == null)
        {
            mReplacedScores = new ArrayList();
        }
        mReplacedScores.add(score);

        mTotalScore -= score.value();
    }


    /**
        The number of units implied in this order.
        The default returns 1.
    */
    public int unitCount()
    {
        // Only PERUNIT_COMPARATOR uses this value; multi-unit orders override it to lower their
        // per-unit weight.
        return 1;
    }


    /**
        Issues the underlying DATC order to the input OrderSet.

        @param orders the OrderSet to add this order to.
        @param count a sequential integer. If you do not require this value,
            supply 0.
        @throws OrderException if this order could not be added to the order set
    */
    public abstract void issueOrders(OrderSet orders, int count)
        throws OrderException;
}
