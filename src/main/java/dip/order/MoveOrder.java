/*
 * Movement-phase order sending a unit to a destination province and, when known, a specific
 * location in it. The location constructor fixes both, while the province constructor asks the
 * province for a location matching the unit's current one, which may yield none. Legality needs a
 * resolved location of the unit's own type in another province. Subclasses extend checkLegal,
 * checkValid, equals and hashCode by calling these first.
 */
package dip.order;

import dip.daide.Message;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;
import dip.map.gui.DrawableItem;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.Position;
import dip.position.StdUnit;

/**
 * MoveOrder base class.
 *
 * destLoc may be null when only a destination province is given.
 */
public class MoveOrder extends StdUnitOrder
{

        private final Province mDestProv;
        private final Location mDestLoc;

        /**
         * The class constructor.
         */
        public MoveOrder(final StdUnit aUnit, final Location aDestLoc)
        {
                super(Order.MOVES, aUnit);
                assert aDestLoc != null;
                mDestProv = aDestLoc.province();
                mDestLoc = aDestLoc;
        }


        /**
         * Construct a Move order where a destination location is not given.
         */
        public MoveOrder(final StdUnit aUnit, final Province aDestProv)
        {
                super(Order.MOVES, aUnit);
                assert aDestProv != null;

                mDestProv = aDestProv;
                // When no location is resolved, mDestLoc stays null and checkLegal later reports
                // NOLOCATION or NOLOCATIONCOAST.
                mDestLoc = aDestProv.getLocation(aUnit.location());
        }


        public Province destProv()
        {
                assert (mDestProv != null);
                return mDestProv;
        }


        public Location destLoc()
        {
                assert ((mDestLoc == null) || (mDestLoc.province() == destProv()));
                return mDestLoc;
        }


        public boolean equals(final Object o)
        {
                if(super.equals(o) == false) return false;

                MoveOrder other = (MoveOrder)o;

                // Both fields are compared by identity, so two province-only orders that resolved
                // no location are equal when their provinces match.
                return (destProv() == other.destProv()) &&
                   (destLoc() == other.destLoc());
        }


        public int hashCode()
        {
                // Hashing only the province suffices, because equal orders always share a
                // province.
                return super.hashCode() ^ destProv().hashCode();
        }
        
        
        public String shortDesc()
        {
		StringBuffer s = startShortDesc(null);
		s.append(" - ");
		if(destLoc() != null)
		    s.append(destLoc().shortDesc());
		else
		    s.append(destProv().abbrev());
		return s.toString();
        }

	public String longDesc()
        {
		StringBuffer s = startLongDesc(null);
		s.append(" - ");
		if(destLoc() != null)
		    s.append(destLoc().longDesc());
		else
		    s.append(destProv().name());
		return s.toString();
        }
        
    public Message getDaideTokens()
    {
		Message msg = new Message();
		msg.add("(");
		msg.addAll(unit().getDaideTokens());
		msg.add("MTO");
		// Sends MTO followed by the location tokens, or the province tokens when no location was
		// resolved.
		msg.addAll(destLoc() != null ? destLoc().getDaideTokens() : destProv().getDaideTokens());
		msg.add(")");
		return msg;
    }

	public ResultNote checkLegal()
	{	
	    // check if valid destination location is given
	    if(destLoc() == null) return destProv().isMultiCoast() ? ResultNote.NOLOCATIONCOAST : ResultNote.NOLOCATION;
	    
            // A unit cannot move within its own province; for example, a fleet moving from one
            // coast to another coast of the same province returns YOURPROV.
            if(unit().province() == destProv())
                return ResultNote.YOURPROV;
	
	    // check if fleets move onto land, or an army move into water
	    if( destLoc().unitType() != unit().type() )
		return ResultNote.NOLOCATION;
	    
	    return null;
	}

	public ResultNote checkValid(Position aPosition)
	{
	    assert( aPosition != null );

	    assert( aPosition.dislodgedUnitCount() == 0 ):aPosition;   // moves do not consider dislodged units
		
	    ResultNote result;

	    if((result = checkLegal()) != null) return result;
	
	    // Legality is checked first, so an order that is illegal on the map reports that note even
	    // when its unit is missing.
	    if(unit().equals(aPosition.getUnit(province())) == false) return ResultNote.NOUNIT;

	    return null;
	}

    	public Unit successUnit()
        {
        		// Only a legal order guarantees a resolved location. The new unit keeps this
        		// order's country and stands at the destination location.
        		assert checkLegal() == null;
            return new StdUnit(country(), destLoc());
        }


	public void draw(MapGraphics g) throws DrawingException
	{
	    assert g != null;
	    // the destination location can be null; fall back to the province
	    DrawableItem loc = destLoc() != null ? destLoc() : destProv();
	    g.drawUnitLine(unit().location(), loc);
	}
}
