/*
 * Represents declining one build for a country that is owed builds. The waive applies to the
 * country rather than to a location, so mUniqueNumber tells apart several waives of the same
 * country, and the order carries no scores.
 */
package dip.movegen;

import dip.map.Country;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.ResultNote;
import dip.order.WaiveOrder;

import java.util.Collections;
import java.util.List;

/**
    Waives a unit build
*/
// country (not location) is waived
public class PossibleWaive extends PossibleOrder
{
    private final Country mCountry;
    private final int mUniqueNumber; // used to ensure that each waive order in TentativeMoves is unique

    public PossibleWaive(TentativeBuilds orderEvaluator, Country country, int uniqueNumber)
    {
        super( orderEvaluator );

        assert country != null;
        assert position().adjustCount(country) > 0; // can only waive builds

        mCountry = country;
        mUniqueNumber = uniqueNumber;
    }

    // from superclass
    public String desc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("waive build #");
        sb.append(mUniqueNumber);

        appendScore(sb);
        return sb.toString();
    }


    public Country country()
    {
        assert mCountry != null;
        return mCountry;
    }

    public boolean equals(Object o)
    {
        if(o == null)
            return false;

        if(this.getClass() != o.getClass())
            return false;

        PossibleWaive other = (PossibleWaive)o;
        // Waives of one country with different unique numbers are distinct, so a container can
        // hold, for example, waive #1 and waive #2 for two unused builds.
        return this.country() == other.country() &&
                this.mUniqueNumber == other.mUniqueNumber;
    }

    public int hashCode()
    {
        return country().hashCode() ^ mUniqueNumber;
    }


    // from superclass
    protected List createRawScores()
    {
        // No raw scores means empty good, skipped and replaced lists, a total score of 0, and
        // details() reporting "no scoring".
        return Collections.EMPTY_LIST;
    }


    // from abstract superclass
    public void issueOrders(OrderSet orders, int count)
        throws OrderException
    {
        assert orders != null;
        assert orders.position() == phase().position();

        // Unlike the other orders, no prior order is looked up before adding, because a waive
        // names no province.
        orders.addOrder(new WaiveOrder(country()), new ResultNote(details()));
    }
}
