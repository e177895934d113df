/*
 * Builds, describes, checks and draws an order for one unit to support another unit staying put.
 * checkValid first runs the position-free checkLegal, then confirms against the given position
 * that both units stand where the order says; draw links the two units and circles the supported
 * one.
 */
package dip.order;

import dip.daide.Message;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.Position;
import dip.position.StdUnit;

/**
 * Support a Unit holding.
 *
 */
public class SupportHoldOrder extends TwoUnitOrder
{

	/** Creates a new instance of SupportHoldOrder */
	public SupportHoldOrder(StdUnit aThisUnit, StdUnit aSupportedUnit)
	{
		super(aThisUnit, aSupportedUnit);
	}


	public String shortDesc()
	{
		StringBuffer s = startShortDesc(null);
		s.append(" S ");
		otherUnit().appendShortDesc(s, country());
		s.append(" H");
		return s.toString();
	}


	public String longDesc()
	{
		StringBuffer s = startLongDesc(null);
		s.append(" Support ");
		otherUnit().appendLongDesc(s, country());
		s.append(" Hold");
		return s.toString();
	}


	@Override
	public Message getDaideTokens()
	{
		Message msg = new Message();
		msg.add("(");
		msg.addAll(this.unit().getDaideTokens());
		msg.add("SUP");
		msg.addAll(this.otherUnit().getDaideTokens());
		msg.add(")");
		return msg;
	}


	@Override
	public ResultNote checkLegal()
	{
		// Provinces are compared, so naming any unit in the supporter's own province is rejected,
		// whichever coast it names.
		if (this.unit().province() == this.otherUnit().province())
		{
			return ResultNote.YOURSELF;
		}

		// Reach is tested from the supporter's exact location to the whole supported province.
		if (!this.unit().location().isConnected(this.otherUnit().province()))
		{
			return ResultNote.FARSUPPORT;
		}

		return null;
	}


	@Override
	public ResultNote checkValid(Position aPosition)
	{
		assert aPosition!=null;
		assert aPosition.dislodgedUnitCount()==0 : aPosition;

		// Legality failures are returned before the position is consulted, so YOURSELF or
		// FARSUPPORT wins over NOUNIT.
		ResultNote note = this.checkLegal();
		if (note!=null)
		{
			return note;
		}

		// does the unit that is ordered exist?
		if(!this.unit().equals(aPosition.getUnit(this.province())))
        {
			return ResultNote.NOUNIT;
        }

		// does that unit your support order references exist?
		if(!this.otherUnit().equals(aPosition.getUnit(this.otherUnit().location())))
		{
			return ResultNote.NOSUPPORTEE;
		}

		return null;
	}


	@Override
	public void draw(MapGraphics g) throws DrawingException
	{
		assert g!=null;

		g.drawUnitLine(this.unit().location(), this.otherUnit().location());
		g.drawUnitCircle(this.otherUnit().location());
	}


}
