/*
 * Collects the outcome of a batch of situation tests: each calculated Situation is stored and
 * tallied by its rating, each Throwable raised during a run is stored separately, and a wall-clock
 * timer runs from construction. print() writes a one-line summary, then either the stack traces
 * or, for more than one test, the average rating and the list of results at or below a cutoff.
 */
package dip.tactics;

import dip.util.io.Format;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *  The results of running a group of tests
 *
 *
 */
class RunResults
{
    private final List mSituations = new ArrayList();
    /**
     * Counts per rating, indexed the same way as Rating.ALL, so slot 0 is BEST and the last slot
     * is FAILED.
     */
    private final int[] mRatings = new int[Rating.ALL.length];

    private long mStartTime = 0L;
    private long mStopTime = 0L;

    private final List mExceptions = new ArrayList();
    
    public RunResults()
    {
        startTiming();    
    }

    public List situations()
    {
        return Collections.unmodifiableList(mSituations);
    }

    public void record(Situation situation)
    {
        assert(situation != null);
        assert(situation.isCalculated());
        assert(!mSituations.contains(situation));

        mSituations.add(situation);
        // A situation with no matching orders reports FAILED, so it lands in the last slot.
        mRatings[situation.result().index()]++;
    }

    public int countOf(Rating rating)
    {
        assert(rating != null);
        return mRatings[rating.index()];
    }

    public void startTiming()
    {
        mStartTime = System.currentTimeMillis();
    }
    
    public void stopTiming()
    {
        mStopTime = System.currentTimeMillis();
    }
    
    public long elapsedTime()
    {
        // A zero stop time means stopTiming() was never called; the first call here freezes the
        // stop time, so later calls return the same value.
        if(mStopTime == 0L)
        {
            stopTiming();
        }
        
        return mStopTime - mStartTime;
    }

    public List exceptions()
    {
        return Collections.unmodifiableList(mExceptions);
    }

    public void record(Throwable exception)
    {
        assert(exception != null);
        mExceptions.add(exception);
    }

    /** @return  the number of test cases (passed, failed, and error) */
    public int count()
    {
        return mSituations.size() + mExceptions.size();
    }

    public double averageRating()
    {
        if(situations().isEmpty())
        {
            return 0.00D;
        }

        double total = 0.00D;

        for(int i = 0; i < Rating.ALL.length; i++)
        {
            Rating rating = Rating.ALL[i];
            total += (rating.value() * countOf(rating));
        }
        
        // Errors add to the divisor but not the total, so each counts as a zero score; e.g. one
        // BEST, one GOOD and one error give (1.0 + 0.7) / 3, about 0.57.
        return total / (situations().size() + exceptions().size());
    }

    /** print a one line summary */
    public void printSummary(PrintStream out)
    {
        assert(out != null);

        out.println();

        // Errors take precedence over failures in the status word, and FAILURES means at least one
        // FAILED result.
        if(exceptions().size() > 0)
        {
            out.print("ERRORS!!!");
        }
        else if(countOf(Rating.FAILED) > 0)
        {
            out.print("FAILURES");
        }
        else
        {
            out.print("OK");
        }

        out.print(" (");
        out.print(situations().size());
        out.print(" test");
        if(situations().size() != 1)
        {
            out.print("s");
        }

        if(exceptions().size() > 0)
        {
            out.print(", ");
            out.print(exceptions().size());
            out.print(" error");
            if(exceptions().size() != 1)
            {
                out.print("s");
            }
        }

        if(count() > 0)
        {
            out.print(" in ");
            out.print(elapsedTime());
            out.print("ms");
        }

        out.println(")");
    }

    public void printRating(PrintStream out)
    {
        assert(out != null);

        out.print("Rating: ");
        out.print(Format.asPercent(averageRating()));

        out.print("  (");
        boolean first = true;
        for(int i = 0; i < Rating.ALL.length; i++)
        {
            Rating rating = Rating.ALL[i];
            int count = countOf(rating);
            if(count > 0)
            {
                if(!first)
                {
                    out.print(", ");
                }
                out.print(count);
                out.print(" ");
                out.print(rating.desc());

                first = false;
            }
        }
        
        // Assumes at least one situation was recorded; print() calls this only when two or more
        // are present.
        assert(!first);
        out.println(")");
    }
    
    /** prints stack traces to the given PrintStream */
    public void printExceptions(PrintStream out)
    {
        assert(out != null);

        if(exceptions().isEmpty())
        {
            return;
        }

        Iterator i = exceptions().iterator();
        while(i.hasNext())
        {
            Throwable ex = (Throwable)i.next();
            ex.printStackTrace(out);
            out.println();
        }
    }

    public void printFailures(PrintStream out, Rating displayCutoff)
    {
        assert(out != null);
        assert(displayCutoff != null);

        Iterator i = situations().iterator();
        while(i.hasNext())
        {
            Situation sit = (Situation)i.next();
            // Ratings at or below the cutoff's score are shown, so a cutoff of OKAY lists OKAY,
            // POOR, BAD and FAILED results.
            if(sit.result().value() <= displayCutoff.value())
            {
                sit.print(out, displayCutoff);
                out.println();
            }
        }
    }
    

    public void print(PrintStream out, boolean verbose, Rating displayCutoff)
    {
        assert(out != null);
        assert(displayCutoff != null);

        if(!verbose)
        {
            out.println();
        }

        printSummary(out);
        
        // When any error was recorded the report stops after the traces, skipping the rating and
        // failures sections.
        if(exceptions().size() > 0)
        {
            out.println();
            printExceptions(out);
            return;
        }
        
        if(situations().size() <= 1)
        {
            return;
        }

        printRating(out);
        
        int count = 0;
        if(!verbose)
        {
            // Since ALL runs from best to worst, starting at the cutoff's index sums every rating
            // at or below it; in verbose mode count stays zero and the failures list is not
            // printed.
            for(int i = displayCutoff.index(); i < Rating.ALL.length; i++)
            {
                Rating rating = Rating.ALL[i];
                count += countOf(rating);
            }
        }

        if(count > 0)
        {
            out.println();
            out.println("Failures:");
            printFailures(out, displayCutoff);
        }
    }


}
