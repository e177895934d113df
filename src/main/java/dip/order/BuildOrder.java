/*
 * Adjustment-phase order that places a new unit in a home supply center of its country. Validity
 * first applies the map-only legality test. It then checks the position: the country must have
 * builds left, must own the center, and the center must be empty.
 */
package dip.order;

import dip.daide.Message;
import dip.map.Unit;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.Position;
import dip.position.StdUnit;

public class BuildOrder extends StdUnitOrder
{
    public BuildOrder(final StdUnit aNewUnit)
    {
        super(Order.BUILDS, aNewUnit);
    }


    // Order interface methods ////////////////////////////////////////////////////

    public String shortDesc()
    {
        return startShortDesc("B ").toString();
    }

    public String longDesc()
    {
        return startLongDesc("Build ").toString();
    }
	
	public Message getDaideTokens()
	{
		Message msg = new Message();
		msg.add("(");
		msg.addAll( unit().getDaideTokens() );
		msg.add("BLD");
		msg.add(")");
		return msg;
	}

    public ResultNote checkLegal()
    {
        // Legality depends only on the map: the province must be a supply center and also a home
        // center of the ordering country.
        if(unit().province().isSupplyCenter() == false)
            return ResultNote.NOTSUPPLYCENTER;

        if(country().isHomeCenter(unit().province()) == false)
            return ResultNote.NOTHOMECENTER;

        return null;
    }

    public ResultNote checkValid(final Position aPosition)
    {
        assert (aPosition != null);
        assert (aPosition.isComplete());

        assert( aPosition.dislodgedUnitCount() == 0 ):aPosition;   // adjustments do not consider dislodged units
	
	ResultNote result;

	if( (result = checkLegal()) != null)
	    return result;

        // An adjust count of zero or less leaves no build to make.
        if(aPosition.adjustCount(country()) <= 0)
            return ResultNote.NOBUILDS;

        if(aPosition.getOwner(province()) != country())
            return ResultNote.NOTOWNEDCENTER;

        if(aPosition.getUnit(province()) != null)
            return ResultNote.NOTEMPTYCENTER;

        // Passing all three position checks should imply that the position allows a build in this
        // province.
        assert (aPosition.canBuildIn(province(), country()));
        return null;
    }

    public Unit successUnit()
    {
        return unit();
    }


    public void draw(MapGraphics g) throws DrawingException
    {
        assert (g != null);

        g.drawUnit(unit(), false);

	// draw circle around
        g.drawUnitCircle(unit().location());
    }
}
