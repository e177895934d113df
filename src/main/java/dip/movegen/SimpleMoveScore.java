/*
 * Scores a move by its destination province. isCapture, isProtecting and isCuttingSupport classify
 * the move from ownership and nearby units, and actionWording picks the verb from them. result
 * checks whether a unit already in the destination has a chosen move. If it does, result either
 * marks a useless shuffle or chains that move's own result with this one. thisResult grades the
 * move from foreign units in and next to the destination. baseValue is the evaluator's overall
 * score for the destination location.
 */
package dip.movegen;

import dip.map.Province;
import dip.position.NearbyUnits;
import dip.position.StdUnit;

import java.util.Iterator;
import java.util.List;

/**
 * Scoring for a move
 *
 */
public class SimpleMoveScore extends MovingScore {

    public SimpleMoveScore(PossibleMove order) {
        super(order);
    }

    public Province scoreProv() {
        return destProv();
    }

    protected boolean isCapture() {
        // A province that is not a supply centre is never a capture.
        if(!destProv().isSupplyCenter()) {
            return false;
        }

        if( position().getOwner(destProv()) != ourCountry() ) {
            return true;
        }

        // Moving into a centre we already own counts as a capture only when a foreign unit sits in
        // it.
        return position().nearbyUnits(destProv()).foreignInProv(ourCountry());
    }

    /**
     * A move protects only when the destination is ours, holds no unit of ours or any foreign
     * unit, and has at least one foreign unit next to it.
     */
    protected boolean isProtecting() {
        if( position().getOwner(destProv()) != ourCountry() ) {
            return false;
        }

        NearbyUnits nearby = position().nearbyUnits(destProv());
        if( nearby.inProv(ourCountry()) ) {
            return false;
        }

        if( nearby.foreignInProv(ourCountry()) ) {
            // A foreign unit in our own centre makes isCapture true, so such a move is a capture
            // rather than protection.
            assert(isCapture());
            return false;
        }

        return nearby.foreignNextTo(ourCountry()).size() > 0;
    }

    /**
     * The result is true only when a foreign unit occupies the destination, at least two of our
     * units are next to it, and one of them sits in a province connected to the foreign unit's
     * location that has two or more foreign units next to it.
     */
    public boolean isCuttingSupport() {
        NearbyUnits nearby = position().nearbyUnits(destProv());
        if(!nearby.foreignInProv(ourCountry())) {
            return false;
        }

        StdUnit foreignunit = position().getUnit(destProv());
        assert(foreignunit != null);

        List ourunits = nearby.nextTo(ourCountry());
        if( ourunits.size() <= 1 ) {
            return false;
        }
        Iterator i = ourunits.iterator();
        while( i.hasNext() ) {
            StdUnit unit = (StdUnit) i.next();

            if (foreignunit.location().isConnected(unit.province()) ) {
                if( position().nearbyUnits(unit.province()).foreignNextTo(ourCountry()).size() >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public PossibleMove prevMoveOrder() {
        // The unit occupying the destination, if any, is looked up so that its already chosen move
        // can be chained into this score.
        StdUnit unit = position().getUnit(destProv());
        if(unit == null) {
            return null;
        }

        MainUnitOrder prevorder = order().existingMoves().getMain(unit);
        if(prevorder == null) {
            return null;
        }

        assert (prevorder instanceof MainUnitOrder);
        // The cast requires the occupant's existing main order to be a PossibleMove.
        return (PossibleMove) prevorder;
    }

    protected final Result result() {
        // get the order that is board occupant (the previous order)
        PossibleMove prevorder = prevMoveOrder();
        if(prevorder == null) {
            return thisResult();    // no previous order, use short-circuit method
        }

        // If we're moving to somewhere that connects to where we're coming from,
        //  consider this a useless shuffle
        if (moveOrder().mainUnit().location().isConnected(prevorder.destLoc())) {
            // If the moving unit's location connects to where the occupant is going, the two units
            // only trade places nearby, so the move is scored as a useless shuffle.
            return Result.USELESS_SHUFFLE;
        }

        // ChainedResult
        Result prevResult = prevorder.getAnyScore(prevorder.destProv()).result();
        return new ChainedResult(prevResult, thisResult());
    }

    protected Result thisResult() {
        NearbyUnits nearby = position().nearbyUnits(destProv());
        if(nearby.foreignInProv(ourCountry())) {
            // Attacking an occupied destination is graded CUT_SUPPORT when isCuttingSupport holds
            // and WEAK_MOVE otherwise.
            return isCuttingSupport() ? Result.CUT_SUPPORT : Result.WEAK_MOVE;
        }

        int allforeign = nearby.foreignNextTo(ourCountry()).size();
        int badforeign = nearby.uniqueForeignNextTo(ourCountry());
        assert(allforeign >= badforeign);

        if(isProtecting()) {
            switch(badforeign) {
                case 0:
                    assert(false);
                    return Result.USELESS_SUPPORT;

                case 1:
                    // With one unique foreign neighbour, equal totals give SURE_DEFENCE. One
                    // unique foreign neighbour among two gives GOOD_DEFENCE.
                    return (badforeign == allforeign) ? Result.SURE_DEFENCE : Result.GOOD_DEFENCE;

                case 2:
                    return Result.OKAY_DEFENCE;

                default:
                    return Result.WEAK_DEFENCE;
            }
        } else {    // not protecting
            if(badforeign == allforeign) {
                switch(badforeign) {
                    case 0:
                        // For example, an empty neighbourhood with no capture gives SURE_MOVE, and
                        // a capture with one foreign neighbour gives OKAY_CAPTURE.
                        return isCapture() ? Result.SURE_CAPTURE : Result.SURE_MOVE;

                    case 1:
                        return isCapture() ? Result.OKAY_CAPTURE : Result.GOOD_MOVE;

                    case 2:
                        return isCapture() ? Result.WEAK_CAPTURE : Result.OKAY_MOVE;

                    default:
                        return isCapture() ? Result.WEAK_CAPTURE : Result.WEAK_MOVE;
                }
            } else {
                switch(badforeign) {
                    case 0:
                        // Zero unique foreign neighbours with unequal totals is asserted not to
                        // occur. With assertions off it falls back to SURE_CAPTURE.
                        assert(false);
                        return Result.SURE_CAPTURE;

                    case 1:
                        return isCapture() ? Result.OKAY_CAPTURE : Result.GOOD_MOVE;

                    case 2:
                        return isCapture() ? Result.WEAK_CAPTURE : Result.OKAY_MOVE;

                    default:
                        return isCapture() ? Result.WEAK_CAPTURE : Result.WEAK_MOVE;
                }
            }
        }
    }
    
    public int baseValue() {
        // The overall score is taken for the exact destination location, not just its province.
        return evaluator().overallScore(destLoc());
    }

    public String shortDesc() {
        StringBuffer sb = new StringBuffer();
        sb.append( actionWording() );
        sb.append( " " );
        sb.append( destProv().abbrev() );
        appendShortValue(sb);

        return sb.toString();
    }

    public String longDesc() {
        StringBuffer sb = new StringBuffer();
        sb.append( actionWording() );
        sb.append( " " );
        sb.append( destProv().name() );
        sb.append( " (" );
        sb.append( result().desc() );
        sb.append( ")" );
        appendLongValue(sb);

        return sb.toString();
    }

    protected String actionWording() {
        // The order of these checks matters. Protection wins first, and a capture is worded as
        // "capture" only when it does not also cut support, otherwise as "attack".
        if(isProtecting()) {
            return "protect";
        } else if(isCapture() && !isCuttingSupport()) {
            return "capture";
        } else {
            return "attack";
        }
    }

}
