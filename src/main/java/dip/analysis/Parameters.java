/*
 * Immutable key that pairs a game phase with up to two countries, where an unset country is null.
 * equals and hashCode make it usable as a lookup key: equality compares all three fields by
 * reference, and the hash combines the hashes of the non-null fields with XOR.
 */
package dip.analysis;

import dip.game.GamePhase;
import dip.map.Country;

/**
 *  Container of objects used to create an analysis
 */
public class Parameters {

    private final GamePhase   mPhase;
    private final Country     mOurCountry;
    private final Country     mOtherCountry;


    public Parameters(GamePhase aPhase)
    {
        assert(aPhase != null);
        mPhase = aPhase;
        mOurCountry = null;
        mOtherCountry = null;
    }


    public Parameters(GamePhase aPhase, Country aOurCountry)
    {
        assert(aPhase != null);
        assert(aOurCountry != null);
        mPhase = aPhase;
        mOurCountry = aOurCountry;
        mOtherCountry = null;
    }


    public Parameters(GamePhase aPhase, Country aOurCountry, Country aOtherCountry)
    {
        assert(aPhase != null);
        assert(aOurCountry != null);
        assert(aOtherCountry != null);
        mPhase = aPhase;
        mOurCountry = aOurCountry;
        mOtherCountry = aOtherCountry;
    }


    public GamePhase phase()
    {
        assert(mPhase != null);

        return mPhase;
    }


    /**
     *  Returns null if ourCountry param was not set
     */
    public Country ourCountry()
    {
        return mOurCountry;
    }


    /**
     *  Returns null if otherCountry param was not set
     */
    public Country otherCountry()
    {
        return mOtherCountry;
    }


    public boolean equals(Object o)
    {
        if(o == null)
            return false;

        if(o.getClass() != this.getClass() )
            return false;

        Parameters other = (Parameters) o;

        // Comparison is by reference, so distinct phase or country objects never match even if
        // they look equal. Parameters(p) and Parameters(p, c) differ because null is not c.
        return mPhase == other.mPhase
            && mOurCountry == other.mOurCountry
            && mOtherCountry == other.mOtherCountry;
    }


    public int hashCode()
    {
        // This stays consistent with equals because equal Parameters hold the same objects. Since
        // null fields are skipped, Parameters(p) hashes to the hash of p alone.
        int hash = mPhase.hashCode();

        if(mOurCountry != null)
            hash ^= mOurCountry.hashCode();

        if(mOtherCountry != null)
            hash ^= mOtherCountry.hashCode();

        return hash;
    }

}
