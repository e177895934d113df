package dip.movegen;

/**
    Defines the results of a single order from the "point of view" of a search algorithm.<p>

    A Result is a <em>general descriptor</em> of the outcome
    of an order - ie, what the order accomplishes.<p>
*/
/*
    Notes:
    -- these come from the "search" point of view
*/
public class Result
{
    /**
        Description of this result suitable for a user interface
    */
    private final String mDesc;

    /**
        Probability of this result being successful;
        abstract, defined from 0 to 1.0.
    */
    private final double mSuccess;

    /**
        The Ratio by which the result affects our
        strength. A value of 1.0 indicates our
        strength is unaffected, 2.0 indicates doubling
        of our strength, etc.
    */
    private final double mRatio;


    //
    // default values (will keep list of results small)
    //

    /**
        "Sure thing" default success value.
    */
    private static final double SURE    =  1D;      // certain

    /**
        "Good" default success value.
    */
    private static final double GOOD    =  .7D;

    /**
        "Okay" default success value.
    */
    private static final double OKAY    =  .4D;

    /**
        "Weak" default success value.
    */
    private static final double WEAK    =  .1D;

    /**
        "Ignorable" default success value. 0.5 indicates nothing
        can really be said about it.
    */
    private static final double IGNORE  =  .5D;

    /**
     * CAPTURE is 1.5, half again the value of a plain move or defence.
     */
    private static final double BASE    = 0.5D;     // used as a multiplier

    private static final double MOVE    = 1D;       // a move  (no enemy attack)
    private static final double DEFENCE = 1D;       // a successful defence
    private static final double CAPTURE = BASE + 1D;    // a capture (dislodge, move+attack)


    /* defence results */
    // "dislodged" is possible
    public static final Result SURE_DEFENCE  = new Result("sure defence",  SURE,   DEFENCE);
    public static final Result GOOD_DEFENCE  = new Result("good defence",  GOOD,   DEFENCE);
    public static final Result OKAY_DEFENCE  = new Result("okay defence",  OKAY,   DEFENCE);
    public static final Result WEAK_DEFENCE  = new Result("weak defence",  WEAK,   DEFENCE);

    /* move results */
    public static final Result SURE_MOVE     = new Result("sure move",     SURE,   MOVE);
    public static final Result GOOD_MOVE     = new Result("good move",     GOOD,   MOVE);
    public static final Result OKAY_MOVE     = new Result("okay move",     OKAY,   MOVE);
    public static final Result WEAK_MOVE     = new Result("weak move",     WEAK,   MOVE);

    /* escape / supportcut / convoycut */
    public static final Result CUT_SUPPORT          = new Result("to cut support",WEAK,   CAPTURE);

    /* capture results */
    public static final Result SURE_CAPTURE  = new Result("sure capture",  SURE,   CAPTURE);
    public static final Result GOOD_CAPTURE  = new Result("good capture",  GOOD,   CAPTURE);
    public static final Result OKAY_CAPTURE  = new Result("okay capture",  OKAY,   CAPTURE);
    public static final Result WEAK_CAPTURE  = new Result("weak capture",  WEAK,   CAPTURE);

    /* other */
    public static final Result IDLE             = new Result("idle hold",      SURE,   DEFENCE);


    /**
     * A value ratio of 0 makes ratio() zero whatever the success chance.
     */
    public static final Result USELESS_SUPPORT  = new Result("useless support",    IGNORE, 0D);
    public static final Result USELESS_SHUFFLE  = new Result("useless shuffle",    IGNORE, 0D); // no center changes

    /**
     * Gives ratio() = (0.5 + 0.5) × -1 = -1, and LEAVE gives -0.1.
     */
    public static final Result ABANDON          = new Result("abandon",   IGNORE, -1D);

    public static final Result LEAVE            = new Result("leave",     IGNORE, -.1D);


    /**
        For the (rare) times when is Result is not applicable to a particular order.
    */
    public static final Result NA = new Result("N/A",IGNORE, 1D);



    /**
        Sole constructor.
    */
    protected Result(String desc, double success, double ratio)
    {
        assert desc != null;
        assert desc.length() > 0;

        // Only the success chance is range-checked; the value ratio may be zero or negative.
        assert success >= 0D && success <= 1D: success;

        mDesc = desc;
        mSuccess = success;
        mRatio = ratio;
    }


    /**
        Describes this Result in a way suitable for a UI.
    */
    public String desc()
    {
        assert mDesc != null;
        assert mDesc.length() > 0;

        return mDesc;
    }

    /**
        Returns {@link #desc() desc()}.
    */
    public String toString()
    {
        return desc();
    }

    /**
        Returns the probability of this Result being successful.
        A value near 1 indicates a near-sure thing,
        near 0 indicates a Hail Mary.

        @return a number from zero to one, inclusive.
    */
    public double successChance()
    {
        assert mSuccess >= 0D && mSuccess <= 1D: mSuccess;
        return mSuccess;
    }

    /**
        A simple calculation that merely adds 0.5 to successChance().
    */
    public double successRatio()
    {
        // Ranges from 0.5 to 1.5, so a coin-flip success of 0.5 gives the neutral 1.0.
        return successChance() + 0.5D;
    }

    /**
        Returns a ratio in cardinal strength by which the result
        affects our strength.<p>

        A value of 1.0 indicates we had no net gain or loss.<br>
        A value of 2.0 indicates we doubled our strength.<br>
        ...and so on.
    */
    public double valueRatio()
    {
        return mRatio;
    }

    /**
        Returns the product of {@link #successRatio() successRatio()} and
        {@link #valueRatio() valueRatio()}.
    */
    public double ratio()
    {
        // GOOD_CAPTURE gives (0.7 + 0.5) × 1.5 = 1.8, SURE_MOVE gives 1.5 × 1 = 1.5, and
        // WEAK_DEFENCE gives 0.6 × 1 = 0.6.
        return successRatio() * valueRatio();
    }
}
