/*
 * Abstract base for the scores of a move order. It casts the order held by Score to PossibleMove
 * and derives from it the moving unit, its country, and the source and destination locations and
 * provinces. Subclasses such as MoveOutScore use these to compare where the unit leaves from with
 * where it goes.
 */
package dip.movegen;

import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.position.StdUnit;

/**
 *
 *  Base score class for movement orders.
 *
 */
abstract class MovingScore extends Score
{

    public MovingScore( final PossibleMove aOrder )
    {
        super(aOrder);
    }

    protected PossibleMove moveOrder()
    {
        return (PossibleMove)order();
    }

    /**
     *
     *  Returns the main unit of the move order.
     *
     */
    public StdUnit movingUnit()
    {
        return moveOrder().mainUnit();
    }

    public Country ourCountry()
    {
        return moveOrder().mainCountry();
    }

    public Location sourceLoc()
    {
        return moveOrder().mainUnit().location();
    }

    public Province sourceProv()
    {
        return sourceLoc().province();
        
    }

    public Location destLoc()
    {
        return moveOrder().destLoc();
    }

    public Province destProv()
    {
        return destLoc().province();
    }

}
// EOF
