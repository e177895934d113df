package dip.movegen;

import dip.map.Province;
import dip.map.Unit;

import java.util.List;

/**
 *
 *  Score associated with moving out of a province.
 *
 *  This assumes no result if actually moving out; so this should only
 *  be used when the province is already occupied.
 *
 */
public class MoveOutScore extends MovingScore
{

    public MoveOutScore( final PossibleMove aOrder )
    {
        super(aOrder);
    }

    // the score concerns the province being left
    public Province scoreProv()
    {
        // Scores are attributed to the province being vacated, not to the destination.
        return sourceProv();
    }


    /*
     * Whether or not the source province is threatened by someone who isn't
     * the destination.
     */
    public boolean isThreatened()
    {
        // Only foreign units adjacent to the source province count.
        final List foreign = position().nearbyUnits( sourceProv() ).foreignNextTo( ourCountry() );

        if( foreign.size() == 0 ) {                 // no foreign units next
            return false;
        }
        // With two or more foreign neighbours, one of them is outside the destination even if
        // another is inside it.
        if( foreign.size() >= 2 ) {                 // multiple foreign units
            return true;
        }
        assert foreign.size() == 1;
        Unit neighbour = (Unit)foreign.get(0);
        // A single neighbour in the destination province is the unit being moved against, so it is
        // not a threat.
        return( neighbour.province() != destProv() );
    }


    protected Result result()
    {
        // A threatened province is abandoned; otherwise it is simply left.
        return isThreatened() ? Result.ABANDON : Result.LEAVE;
    }


    protected int baseValue( )
    {
        // When threatened, the value is the province's defend score. Otherwise it is the overall
        // score of the exact location.
        return isThreatened() ? evaluator().defendScore( sourceProv() ) : evaluator().overallScore( sourceLoc() );
    }


    public String longDesc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( result().desc() );
        sb.append( " " );
        sb.append( sourceProv().name() );

        appendLongValue( sb );

        return sb.toString();
    }

    public String shortDesc()
    {
        StringBuffer sb = new StringBuffer();
        sb.append( result().desc() );
        sb.append( " " );
        sb.append( sourceProv().abbrev() );

        appendShortValue( sb );

        return sb.toString();
    }
}
// EOF
