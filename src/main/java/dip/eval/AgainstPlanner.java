package dip.eval;

import dip.map.Country;
import dip.phase.Phase;

/**
 * Base class for Planners that consider the position relative to
 * a particular Country.
 */
public abstract class AgainstPlanner extends Planner
{

    private final Country mTheirCountry;



    /**
     * Constructor.
     */
    public AgainstPlanner(Phase phase, Country ourCountry, Country theirCountry)
    {
        super(phase, ourCountry);
        
        // The opponent must be set, must differ from our country and must still be alive in the
        // current position.
        assert(theirCountry != null);
        assert(theirCountry != ourCountry);
        assert(position().isAlive(theirCountry));
        
        mTheirCountry = theirCountry;
    }



    /**
     * Never null once constructed.
     */
    public Country theirCountry()
    {
        assert(mTheirCountry != null);
        return mTheirCountry;
    }


    
}
