/*
 * Retreat-phase order that removes a dislodged unit. It is always legal, and because no unit
 * survives it, successUnit returns null.
 */
package dip.order;

import dip.daide.Message;
import dip.map.Unit;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.DislodgedUnit;

public class DisbandOrder extends DislodgedUnitOrder
{
    public DisbandOrder(final DislodgedUnit aUnit)
    {
        super(aUnit);
    }

    // Order interface methods ////////////////////////////////////////////////////

    public String shortDesc()
    {
        return startShortDesc("D ").toString();
    }

    public String longDesc()
    {
        return startLongDesc("Disband ").toString();
    }
	
	public Message getDaideTokens()
	{
		Message msg = new Message();
		msg.add("(");
		msg.addAll(unit().getDaideTokens());
		msg.add("DSB");
		msg.add(")");
		return msg;
	}

    public ResultNote checkLegal()
    {
        // Any dislodged unit may disband, so validity rests only on the unit being found as
        // dislodged in its province.
        return null;
    }

    public Unit successUnit()
    {
        return null;
    }


    public void draw(MapGraphics g) throws DrawingException
    {
        assert g != null;
        g.drawUnitX(unit().location());
    }

}
