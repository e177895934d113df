/*
 * Holds one tactical test case: a phase sequence with its own map, the power whose orders are to
 * be chosen, and zero or more rated expected order sets. Setup goes through setPower, addExpected
 * and createEvaluator, then markComplete freezes it. calculate() runs two searchers with the
 * evaluator, sorts their candidates, and takes the first as the best orders; if they equal one of
 * the expected sets, that set's rating becomes the result, otherwise the result is FAILED.
 * Observers are notified once calculation finishes.
 */
package dip.tactics;

import dip.eval.Evaluator;
import dip.map.Country;
import dip.map.Map;
import dip.movegen.FullSearcher;
import dip.movegen.GenerationException;
import dip.movegen.SimplePerUnitSearcher;
import dip.movegen.TentativeOrders;
import dip.order.OrderException;
import dip.phase.PhaseSequence;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  A Situation wraps it's own Map, and is essentially a PhaseSequence
 *  to which a specific Country/power has is to be assigned. Also, Situation
 *  may contain 0..n ExpectedOrders, which are "good" alternatives the 
 *  tactician believes are possible for this particular Situation.
 *
 */


public class Situation
    extends PhaseSequence
{
    private static final Logger sLogger = Logger.getLogger(Situation.class);

    private final String mFilename;
    private String mDisplayName;
    /**
     * Null until a power is given through the three-argument constructor or setPower.
     */
    private Country mPower = null;
    /**
     * Built lazily by createEvaluator() and then reused; calculate() needs it to have at least one
     * goal.
     */
    private Evaluator mEvaluator = null;
    private final List mExpected = new ArrayList();

    /**
     * Once true, setPower and addExpected are refused and markComplete returns at once.
     */
    private boolean mIsComplete;
    private boolean mIsCalculated = false;

    /**
     * Candidate orders from both searchers, sorted; null until calculate() runs.
     */
    private List mTentative = null;
    /**
     * The expected set equal to the best candidate, or null when none matched.
     */
    private ExpectedOrders mMatched = null;


    /** 
     *  Construct a new Situation; presumably, it will then be filled
     *  in by a Reader.
     */
    public Situation(String filename)
    {
        // No map yet, so setPower refuses until a map is present.
        super(null);

        assert(filename != null);
        assert(filename.length() > 0);

        mFilename = filename;
        mDisplayName = filename;
    }


    /** Construct a new Situation */
    public Situation(String filename, Map map, Country power)
    {
        super(map);

        assert(filename != null);
        assert(filename.length() > 0);

        mFilename = filename;
        mDisplayName = filename;

        assert(power != null);
        mPower = power;
    }


    public String displayName()
    {
        assert(mDisplayName != null);
        assert(mDisplayName.length() > 0);

        return mDisplayName;
    }

    public synchronized void setDisplayName(String newName)
    {
        assert(newName != null);
        assert(newName.length() > 0);
        mDisplayName = newName;
    }

    public String filename()
    {
        assert(mFilename != null);
        assert(mFilename.length() > 0);
        return mFilename;
    }


    /** 
     *  @return the filename (if equal to displayName), or
     *          filename (displayName)
     */
    public String fullName()
    {
        if(filename().equals(displayName()))
        {
            return filename();
        }

        StringBuffer s = new StringBuffer();
        s.append(filename());
        s.append(" (");
        s.append(displayName());
        s.append(")");

        return s.toString();
    }

    public String toString()
    {
        return "situation " + displayName();
    }
    
    /** The power being simulated */
    public Country power()
    {
        // The power may be null before completion; markComplete refuses to complete without one.
        if(isComplete())
        {
            assert(mPower != null);
        }
        return mPower;
    }


    /** 
     *  Sets the power for this Situation
     *  @throws SituationException if marked complete or no map is assigned
     */
    public synchronized void setPower(Country newPower)
        throws SituationException
    {
        if(isComplete())
        {
            throw new SituationException(this + " is marked complete");
        }

        // The map is needed first because the assertion below checks that the power is one of its
        // countries.
        if(map() == null)
        {
            throw new SituationException(this + " need map before power");
        }

        assert(newPower != null);
        assert(map().countries().contains(newPower));

        mPower = newPower;
    }


    /** Creates an Evaluator based on the current Phase and the power.
     *  If one already exists, returns it.
     *
     *  @throws SituationException if there are no phases or no power
     */
    public synchronized Evaluator createEvaluator()
        throws SituationException
    {
        // The evaluator is fixed to the phase that was current at its first creation; later phase
        // changes do not rebuild it.
        if(mEvaluator != null)
        {
            return mEvaluator;
        }

        if(phases().isEmpty())
        {
            throw new SituationException(this + " has no phases");
        }

        if(power() == null)
        {
            throw new SituationException(this + " has no power assigned");
        }

        mEvaluator = new Evaluator(currentPhase(), power());
        return mEvaluator;
    }


    public Evaluator evaluator()
    {
        return mEvaluator;
    }

    /**
     *  @return a non-null List of 0..* expected orders
     */
    public synchronized List expected()
    {
        assert(mExpected != null);
        return Collections.unmodifiableList(mExpected);
    }

    /** 
     *  @throws SituationException if this Situation is marked complete
     */
    public synchronized void addExpected(ExpectedOrders aOrders)
        throws SituationException
    {
        if(isComplete())
        {
            throw new SituationException(this + " is marked complete");
        }

        assert(aOrders != null);
        assert(!mExpected.contains(aOrders));

        mExpected.add(aOrders);
    }

    public synchronized boolean isComplete()
    {
        return mIsComplete;
    }

    /** 
     *  Marks complete, or does nothing if already complete
     *  @throws SituationException if map, phases or power are missing,
     *          or any expected orders cannot be completed
     */
    public synchronized void markComplete()
        throws SituationException
    {
        if(isComplete())
        {
            return;
        }

        if(map() == null)
        {
            throw new SituationException(this + " has no map");
        }

        if(phases().size() == 0)
        {
            throw new SituationException(this + " has no phases");
        }

        if(power() == null)
        {
            throw new SituationException(this + " has no power");
        }

        // Each expected set is completed in turn, and the first failure aborts with this Situation
        // left incomplete.
        Iterator i = expected().iterator();
        while(i.hasNext())
        {
            ExpectedOrders orders = (ExpectedOrders)i.next();
            try
            {
                orders.markComplete();
            }
            catch(OrderException e)
            {
                throw new SituationException(this + " incomplete orders: " + orders, e);
            }
        }

        mIsComplete = true;
    }

    public boolean isCalculated()
    {
        return mIsCalculated;
    }

    /** Each item is a TentativeOrders (cast the type) */
    public List tentativeOrders()
    {
        assert(isCalculated());
        return mTentative;
    }

    public TentativeOrders bestOrders()
    {
        assert(isCalculated());
        // Valid only after calculate(); because the list is sorted, index 0 holds the best
        // candidate under TentativeOrders' ordering.
        return (TentativeOrders)mTentative.get(0);
    }

    /** may return null */
    public ExpectedOrders matchingOrders()
    {
        assert(isCalculated());
        return mMatched;
    }
    
    public Rating result()
    {
        // Callable before calculation too, where it reports FAILED since nothing has matched yet.
        return (mMatched != null ? mMatched.rating() : Rating.FAILED);
    }

    public void calculate()
        throws SituationException
    {
        // Repeat calls do nothing, so the searches run at most once per Situation.
        if(mIsCalculated)
        {
            return;
        }
        
        sLogger.debug(this + " generating orders");

        // Completion comes first so that map, phases and power are known to be present before the
        // checks below use them.
        markComplete();

        // A phase in which this power has no orders to give cannot be tested.
        if(!currentPhase().areOrdersRequired(power()))
        {
            throw new SituationException("no " + power().possessiveName() + " orders are required in " + currentPhase());
        }

        // createEvaluator() must have been called before this, because calculate() does not create
        // the evaluator itself.
        if(evaluator() == null || evaluator().goals().isEmpty())
        {
            throw new SituationException(this + " has no evaluation goals");
        }
    
        // generate the best orders
        try
        {
            assert(mTentative == null);
            mTentative = new ArrayList();
            // Results of the per-unit search and the full search are pooled before sorting, so the
            // best candidate may come from either.
            mTentative.addAll(new SimplePerUnitSearcher(evaluator()).search());
            mTentative.addAll(new FullSearcher(evaluator()).search());
        }
        catch(GenerationException e)
        {
            throw new SituationException(this + " can't generate orders", e);
        }        
        
        Collections.sort(mTentative);
        TentativeOrders best = (TentativeOrders)mTentative.get(0);
        assert(best.isComplete());
        
        // see if they match one of the expected
        Iterator i = expected().iterator();
        while(i.hasNext())
        {
            ExpectedOrders expected = (ExpectedOrders)i.next();

            // Only the first expected set that equals the best candidate's real orders is taken,
            // so list order decides between equal sets.
            if(best.realOrders().equals(expected.orders()))
            {
                sLogger.debug(this + " found matching orders: " + expected);
                mMatched = expected;
                break;
            }            
        }

        if(mMatched == null)
        {
            sLogger.debug(this + " failure: no matching orders");
        }

        // Set before notifying so that observers find the results available.
        mIsCalculated = true;

        sLogger.debug(this + " has been calculated; notifying " + countObservers() + " observers");
        setChanged();
        notifyObservers();
    }


    public String matchingOrdersDesc()
    {
        // Gives a short status for display: in progress, no match, or the matched set's full name.
        if(!isCalculated())
        {
            return "Calculating...";
        }
        
        if(matchingOrders() == null)
        {
            return "NO MATCH";
        }

        return "matched " + matchingOrders().fullName();
    }


    public void printResult(PrintStream out, Rating cutoff)
    {
        assert(out != null);
        assert(cutoff != null);

        out.print(result().desc());

        // The match name is added only when it differs from the rating text, e.g. "Best (hold)"
        // but just "Good" for a set named Good.
        if(matchingOrders() != null && !result().desc().equals(matchingOrders().name()))
        {
            out.print(" (");
            out.print(matchingOrders().name());
            out.print(")");
        }
        out.println();

        // The best orders are printed only for results at or below the cutoff score.
        if(result().value() <= cutoff.value())
        {
            bestOrders().realOrders().printOrders(out, 2, 30);
        }
    }


    public void print(PrintStream out, Rating cutoff)
    {
        out.print(fullName());
        out.print(": ");
        printResult(out, cutoff);
    }


}
