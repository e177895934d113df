package dip.order;

import dip.daide.Message;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.DislodgedUnit;
import dip.position.StdUnit;

/**
 * Retreat order.
 *
 */
public class RetreatOrder extends DislodgedUnitOrder
{
	private final Province mDestProv;
	private final Location mDestLoc;

	/**
	 * Creates Retreat Order with specified destination Location.
	 *
	 * <p>
	 * aDestLoc must be specified; it is the
	 * retreat destination.
	 *
	 * @param aUnit         the dislodged unit to which this order was given.
	 * @param aDestLoc      the Location to retreat to.
	 */
	public RetreatOrder(DislodgedUnit aUnit, Location aDestLoc)
	{
		super(aUnit);
		assert aDestLoc!=null;

		mDestProv = aDestLoc.province();
		mDestLoc = aDestLoc;
	}


	/**
	 * Creates Retreat Order with specified destination Province.
	 *
	 * <p>
	 * The destination Location is derived from the
	 * anticipated Location the dislodged unit would occupy. This may result
	 * in a null destination Location. Note that a destination Location of
	 * null does not automatically imply the retreat is illegal.
	 *
	 * @param aUnit			the dislodged unit to which this order was given.
	 * @param aDestProv		the Province to retreat to.
	 */
	public RetreatOrder(DislodgedUnit aUnit, Province aDestProv)
	{
		super(aUnit);
		assert aDestProv!=null;

		mDestProv = aDestProv;
		// May be null when the Province has no Location derivable from the unit's current
		// Location; checkLegal() then reports NOLOCATION or NOLOCATIONCOAST.
		mDestLoc = aDestProv.getLocation(aUnit.location()); // may be null
	}


	/** Retreat destination Province */
	public Province destProv()
	{
		assert mDestProv!=null;
		return mDestProv;
	}


	/**
	 * Retreat destination Location.
	 *
	 * <p>
	 * If non-null, guaranteed to be a valid Location in the Province.
	 * If null, the retreat is likely (but not necessarily)
	 * illegal anyway.
	 */
    public Location destLoc()
	{
		assert mDestLoc==null || mDestLoc.province()==destProv();
		return mDestLoc;
	}


	@Override
	public boolean equals(Object o)
	{
		if(!super.equals(o))
		{
			return false;
		}
		// The cast assumes super.equals() has already returned false for any object that is not a
		// RetreatOrder.
		final RetreatOrder other = (RetreatOrder)o;
		// Both are compared by identity. Two orders to the same Province differ if only one of
		// them has a derived Location.
		return ( this.destProv()==other.destProv() &&
				 this.destLoc()==other.destLoc() );
	}


	@Override
	public int hashCode()
	{
		// Only the Province is hashed, because equal orders always share it. A null destLoc() is
		// left out so it cannot affect the hash.
		return super.hashCode() ^ this.destProv().hashCode();
	}


	@Override
	public String shortDesc()
	{
		StringBuffer s = startShortDesc(null);
		s.append(" - ");

		if(destLoc()!=null)
		{
			s.append(destLoc().shortDesc());
		}
		else
		{
			s.append(destProv().abbrev());
		}

		return s.toString();
	}


	@Override
	public String longDesc()
	{
		StringBuffer s = startLongDesc(null);
		s.append(" - ");

		if(destLoc()!=null)
		{
			s.append(destLoc().longDesc());
		}
		else
		{
			s.append(destProv().name());
		}

		return s.toString();
	}


	@Override
	public Message getDaideTokens()
	{
		Message msg = new Message();
		msg.add("(");
		msg.addAll(this.unit().getDaideTokens());
		msg.add("RTO");
		msg.addAll(destLoc() != null ? destLoc().getDaideTokens() : destProv().getDaideTokens());
		msg.add(")");
		return msg;
	}

	
	@Override
	public ResultNote checkLegal()
	{
		// On a multi-coast Province, a null Location means the coast is missing. Any other null
		// means the unit cannot occupy the Province at all.
		if(destLoc()==null)
		{
			return destProv().isMultiCoast() ? ResultNote.NOLOCATIONCOAST : ResultNote.NOLOCATION;
		}

		// Is the retreat destination legal for this unit?
		if(!unit().isRetreat(destLoc()))
		{
			return ResultNote.NOTRETREAT;
		}
		
		// These hold once isRetreat() has accepted the Location.
		assert unit().type()==destLoc().unitType();
		assert unit().location().isConnected(destLoc());
		
		return null;
	}
	

	/**
	 * Returns the Unit at the retreat destination.
	 */
	@Override
	public Unit successUnit()
	{
		// Only legal orders reach here, so destLoc() is non-null for the new unit.
		assert checkLegal()==null;
		return new StdUnit(country(), destLoc());
	}


	@Override
	public void draw(MapGraphics g) throws DrawingException
	{
		assert g!=null;
		g.drawUnitLine(unit().location(), destLoc());
	}

}
