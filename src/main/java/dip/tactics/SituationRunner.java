package dip.tactics;

import java.io.PrintStream;

import org.apache.log4j.PropertyConfigurator;

/**
 *  Runs a group of tactical test situations and prints their results.
 *  <br>
 *  Usage: SituationRunner [-v] [-c rating] file...
 *  <br>
 *  -v prints each situation's result as it is calculated; -c lists the
 *  situations rated at or below the given rating (default FAILED).
 *
 */
public class SituationRunner
{

    public static void main(String[] args)
    {
        PropertyConfigurator.configure("manchi.properties");
        System.exit(run(args, System.out));
    }


    /** Runs the situations named by args; @return the exit status: 0 if all are rated above FAILED */
    static int run(String[] args, PrintStream out)
    {
        boolean verbose = false;
        Rating cutoff = Rating.FAILED;

        int i = 0;
        for(; i < args.length && args[i].startsWith("-"); i++)
        {
            if(args[i].equals("-v"))
            {
                verbose = true;
            }
            else if(args[i].equals("-c") && i + 1 < args.length && Rating.parse(args[i + 1]) != null)
            {
                cutoff = Rating.parse(args[++i]);
            }
            else
            {
                break;
            }
        }

        if(i == args.length || args[i].startsWith("-"))
        {
            System.err.println("Usage: SituationRunner [-v] [-c Best|Great|Good|Okay|Poor|Bad|Failed] file...");
            return 2;
        }

        RunResults results = new RunResults();
        for(; i < args.length; i++)
        {
            run(args[i], results, verbose, cutoff, out);
        }
        results.stopTiming();

        results.print(out, verbose, cutoff);
        return (results.exceptions().isEmpty() && results.countOf(Rating.FAILED) == 0 ? 0 : 1);
    }


    /** Loads, calculates and records one situation, or the exception that stopped it */
    static void run(String filename, RunResults results, boolean verbose, Rating cutoff, PrintStream out)
    {
        try
        {
            Situation situation = SituationFactory.get(filename);
            situation.calculate();
            results.record(situation);

            if(verbose)
            {
                situation.print(out, cutoff);
            }
            else
            {
                out.print(situation.result() == Rating.FAILED ? "F" : ".");
            }
        }
        catch(Exception e)
        {
            results.record(new SituationException(filename, e));

            if(verbose)
            {
                out.println(filename + ": ERROR " + e);
            }
            else
            {
                out.print("E");
            }
        }
    }

}
