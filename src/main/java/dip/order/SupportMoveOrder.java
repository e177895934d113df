package dip.order;

import dip.daide.Message;
import dip.map.Province;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.Position;
import dip.position.StdUnit;

/**
 * Support a moving unit order.
 * <p>
 * The destination Province of this Order is the destination of the supported move.
 *
 */
public class SupportMoveOrder extends TwoUnitOrder
{
	/**
	 * The destination of the supported move.
	 */
	private final Province mDest;


	/** Creates a new instance of SupportMoveOrder */
	public SupportMoveOrder(StdUnit aThisUnit, StdUnit aSupportedUnit, Province aDest)
	{
		super(aThisUnit, aSupportedUnit);
		assert aDest!=null;

		mDest = aDest;
	}


	/**
	 * The destination of the supported move.
	 * Note: this is not a legal destination for the move of this unit, i.e.,
	 * you can't "move there next", but that Province is involved.
	 */
	public Province dest()
	{
		assert mDest!=null;
		return mDest;
	}


	@Override
	public boolean equals(Object o)
	{
		if(!super.equals(o))
		{
			return false;
		}
		final SupportMoveOrder other = (SupportMoveOrder)o;
		// Compared by identity. Unit equality has already been checked in the superclasses.
		return this.dest()==other.dest();
	}


	@Override
	public int hashCode()
	{
		// XORs the destination into the unit-based hash, so orders that differ only in destination
		// usually hash apart.
		return super.hashCode() ^ this.dest().hashCode();
	}


	@Override
	public String shortDesc()
	{
		StringBuffer s = startShortDesc(null);
		s.append(" S ");
		otherUnit().appendShortDesc(s, country());
		s.append(" - ");
		s.append(dest().abbrev());
		return s.toString();
	}


	@Override
	public String longDesc()
	{
		StringBuffer s = startLongDesc(null);
		s.append(" Support ");
		otherUnit().appendLongDesc(s, country());
		s.append(" - ");
		s.append(dest().name());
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
		msg.add("MTO");
		msg.addAll(this.dest().getDaideTokens());
		msg.add(")");
		return msg;
	}


	@Override
    public ResultNote checkLegal()
    {
        if (this.unit().province() == this.otherUnit().province())
        {
            return ResultNote.YOURSELF;
        }

        // Supporting a move into the supporter's own Province is rejected.
        if (this.unit().province()==this.dest())
        {
            return ResultNote.YOURPROV;
        }

		// The other unit is already in the destination province?
		if(this.otherUnit().province()==this.dest())
		{
			return ResultNote.YOURPROV;
		}

		// The supporter must be adjacent to the destination, not to the supported unit.
		if (!this.unit().location().isConnected(this.dest()))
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

		ResultNote note=this.checkLegal();
		if (note!=null)
		{
			return note;
		}

		// does the unit that is ordered exist?
		if(!this.unit().equals(aPosition.getUnit(this.province())))
        {
			// This order's own unit must stand in its Province in aPosition.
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
		// The line ends halfway along the supported move rather than at either unit.
		g.drawUnitLine(unit().location(), g.getMidpoint(this.otherUnit().location(), this.dest()));
	}

}
