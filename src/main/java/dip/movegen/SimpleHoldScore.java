/*
 * Scores a unit holding its own province. isCapture reads the province status for the unit's
 * country. baseValue then takes the evaluator's overall score for a capture and its defend score
 * otherwise. result grades the outlook from two counts of foreign units next to the province, and
 * Score.value scales the base value by that result's ratio.
 */
package dip.movegen;

import dip.map.Country;
import dip.map.Province;
import dip.position.NearbyUnits;
import dip.position.ProvStatus;
import dip.position.StdUnit;

/**
 * Scoring for a hold
 *
 */
public class SimpleHoldScore extends Score {
    private final StdUnit mHoldUnit;

    public SimpleHoldScore(PossibleOrder order, StdUnit holdUnit) {
        super(order);
        assert(holdUnit != null);
        // The held unit must be one of the position's units.
        assert (position().units().contains(holdUnit)) : holdUnit;
        mHoldUnit = holdUnit;
    }

    public StdUnit holdUnit() {
        assert (mHoldUnit != null);
        return mHoldUnit;
    }

    /**
     * The country is taken from the held unit itself, not from whoever is searching.
     */
    public Country ourCountry() {
        return holdUnit().country();
    }

    public Province province() {
        return holdUnit().province();
    }

    public Province scoreProv() {
        return province();
    }
    
    public ProvStatus provStatus() {
        return position().provStatus(province(), ourCountry());
    }

    public boolean equals(Object o) {
        // The superclass checks the exact class and the identity of the order, so the cast below
        // cannot fail.
        if(!super.equals(o)) {
            return false;
        }
        SimpleHoldScore other = (SimpleHoldScore) o;
        return holdUnit().equals(other.holdUnit());
    }

    public int hashCode() {
        // The hash is combined the same way equality is, from the order and the unit.
        return super.hashCode() ^ holdUnit().hashCode();
    }

    protected boolean isCapture() {
        // A hold counts as a capture only when the status is OUR_COLONIZE or OUR_CAPTURE.
        return (provStatus() == ProvStatus.OUR_COLONIZE) || (provStatus() == ProvStatus.OUR_CAPTURE);
    }

    public Result result() {
        NearbyUnits nearby = position().nearbyUnits(province());
        int allforeign  = nearby.foreignNextTo(ourCountry()).size();
        int badforeign  = nearby.uniqueForeignNextTo(ourCountry());
        assert(allforeign >= badforeign);
        // When the two counts match, one foreign neighbour still counts as sure. For example, 1 of
        // 1 gives SURE_DEFENCE, while 1 unique among 2 drops to GOOD_DEFENCE in the other branch.
        if(badforeign == allforeign) {
            switch(badforeign) {
                case 0:
                    return isCapture() ? Result.SURE_CAPTURE : Result.IDLE;

                case 1:
                    return isCapture() ? Result.SURE_CAPTURE : Result.SURE_DEFENCE;

                case 2:
                    return isCapture() ? Result.OKAY_CAPTURE : Result.OKAY_DEFENCE;

                default:
                    return isCapture() ? Result.WEAK_CAPTURE : Result.WEAK_DEFENCE;
            }
        } else {
            switch(badforeign) {
                case 0:
                    // A unique count of zero with unequal totals is asserted not to occur. With
                    // assertions off it yields USELESS_SUPPORT.
                    assert(false);
                    return Result.USELESS_SUPPORT;

                case 1:
                    return isCapture() ? Result.GOOD_CAPTURE : Result.GOOD_DEFENCE;

                case 2:
                    return isCapture() ? Result.OKAY_CAPTURE : Result.OKAY_DEFENCE;

                default:
                    return isCapture() ? Result.WEAK_CAPTURE : Result.WEAK_DEFENCE;
            }
        }
    }

    protected int baseValue() {
        // The base value depends on the same isCapture test that picks the capture or defence
        // result, so the description and the value stay consistent.
        return isCapture() ? evaluator().overallScore(province()) : evaluator().defendScore(province());
    }

    public String shortDesc() {
        StringBuffer sb = new StringBuffer();
        sb.append( isCapture() ? "capture " : "defend " );
        sb.append( province().abbrev() );
        appendShortValue(sb);

        return sb.toString();
    }

    public String longDesc() {
        StringBuffer sb = new StringBuffer();
        sb.append( isCapture() ? "capture " : "defend " );
        sb.append( province().name() );
        sb.append( " (" );
        sb.append( result().desc() );
        sb.append( ")" );
        appendLongValue(sb);

        return sb.toString();
    }

}
