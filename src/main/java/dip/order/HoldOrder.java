/*
 * Movement-phase order that keeps a unit in place. It has no map-only restrictions, so validity
 * only requires the unit to be found in its province, and the unit after success is the same unit.
 */
package dip.order;

import dip.daide.Message;
import dip.map.Unit;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.Position;
import dip.position.StdUnit;

public class HoldOrder extends StdUnitOrder
{
	public HoldOrder(final StdUnit aUnit)
	{
		super(Order.MOVES, aUnit);
	}

    // Order interface methods ////////////////////////////////////////////////////
    
	public String shortDesc()
	{
		StringBuffer s = startShortDesc(null);
		s.append(" H");
		return s.toString();
	}
	
	public String longDesc()
	{
		StringBuffer s = startLongDesc(null);
		s.append(" Hold");
		return s.toString();
	}
	
	public Message getDaideTokens()
	{
		Message msg = new Message();
		msg.add("(");
		msg.addAll(unit().getDaideTokens());
		msg.add("HLD");
		msg.add(")");
		return msg;
	}


	public ResultNote checkLegal()
	{
		return null;
	}


    public ResultNote checkValid(Position aPosition)
    {
    		assert aPosition != null;
    		// Positions with dislodged units belong to the retreat phase and are rejected when
    		// assertions are enabled.
    		assert( aPosition.dislodgedUnitCount() == 0 ):aPosition;	// moves do not consider dislodged units

		ResultNote result;
		
		if((result = checkLegal()) != null) return result;

		if(unit().equals(aPosition.getUnit(province())) == false) return ResultNote.NOUNIT;

		return null;
	}

	
	public Unit successUnit()
	{
		return unit();
	}


	public void draw(MapGraphics g) throws DrawingException
	{
		assert g != null;
		g.drawUnitCircle(unit().location());
	}
}
