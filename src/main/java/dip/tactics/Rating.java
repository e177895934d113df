/*
 * Defines a fixed set of seven ratings, each a description and a score from 0.0 to 1.0, with ALL
 * listing them from best to worst. index() finds a rating's slot in ALL, which RunResults uses to
 * count results per rating, and parse() maps user text back to one of the constants.
 */
package dip.tactics;

import dip.util.EnumeratedType;

/**
 *  The relative 'goodness' of an ExpectedOrder
 */

public class Rating
    extends EnumeratedType
{

    /** 100% */
    public static final Rating BEST = 
        new Rating("Best", 1.00D);

    /** 90% */
    public static final Rating GREAT = 
        new Rating("Great", 0.90D);
    
    /** 70% */
    public static final Rating GOOD = 
        new Rating("Good", 0.70D);

    /** 50% */
    public static final Rating OKAY = 
        new Rating("Okay", 0.50D);


    /** 30% */
    public static final Rating POOR = 
        new Rating("Poor", 0.30D);

    /** 10% */
    public static final Rating BAD = 
        new Rating("BAD", 0.10D);
        
    /** 0% */
    public static final Rating FAILED = 
        new Rating("FAILED", 0.00D);

    /** array of all values */
    public static final Rating[] ALL =
    {
        BEST, 
        GREAT, 
        GOOD, 
        OKAY, 
        POOR, 
        BAD, 
        FAILED
    };

    /**
     * Score in 0.0..1.0; RunResults multiplies it by the count of results at this rating to build
     * an average.
     */
    private final double mValue;


    /** Constructs a new Rating. */
    private Rating(String desc, double value)
    {
        // Private, so the seven constants above are the only instances, which lets index() and
        // callers compare by identity.
        super("?", desc);
        assert(value >= 0.0D && value <= 1.0D): value;
        mValue = value;
    }

    /** @return a value between 0.00 (FAILED) and 1.00 (BEST) */
    public double value()
    {
        return mValue;
    }
    
    /** Index into ALL for this *specific* value. Failure will return -1.
     */
    public int index()
    {
        // Linear search by identity over ALL; since ALL runs from BEST down, a lower index means a
        // higher score, e.g. GOOD gives 2.
        for(int i = 0; i < ALL.length; i++)
        {
            if(ALL[i] == this)
            {
                return i;
            }
        }
        assert(false) : this;
        return -1;
    }


    /** @return the Rating of the given description, or null if not recognized */
    public static Rating parse(String input)
    {
        assert(input != null);
        
        // Matching ignores case and surrounding spaces, so " ok " becomes "OK" and yields OKAY;
        // FAIL and FAILURE are further aliases of FAILED.
        String s = input.toUpperCase().trim();
        
        if(s.equals("BEST"))
        {
            return BEST;
        }
        else if(s.equals("GREAT"))
        {
            return GREAT;
        }
        else if(s.equals("GOOD"))
        {
            return GOOD;
        }
        else if(s.equals("OKAY"))
        {
            return OKAY;
        }
        else if(s.equals("OK"))
        {
            return OKAY;
        }
        else if(s.equals("POOR"))
        {
            return POOR;
        }
        else if(s.equals("BAD"))
        {
            return BAD;
        }
        else if(s.equals("FAIL"))
        {
            return FAILED;
        }
        else if(s.equals("FAILED"))
        {
            return FAILED;
        }
        else if(s.equals("FAILURE"))
        {
            return FAILED;
        }
        
        // Unrecognised text gives null, so callers must check before use.
        return null;
    }


}
