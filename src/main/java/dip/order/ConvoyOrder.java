/*
 * Order for a fleet to carry an army toward a destination province. The fleet is the order's own
 * unit and the army is the second unit. Equality and hashing add the destination to what the
 * two-unit base compares. Validity runs the map-only legality test before looking up both units in
 * the position.
 */
package dip.order;

import dip.daide.Message;
import dip.map.Province;
import dip.map.Unit;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.Position;
import dip.position.StdUnit;

public class ConvoyOrder extends TwoUnitOrder
{
    private final Province mDest;

    public ConvoyOrder(final StdUnit aFleet, final StdUnit aArmy, final Province aDest)
    {
        super(aFleet, aArmy);
        assert (aDest != null);
        mDest = aDest;
    }

    public Province dest()
    {
        assert (mDest != null);
        return mDest;
    }

    public boolean equals(final Object o)
    {
        if(super.equals(o) == false) return false;
        ConvoyOrder other = (ConvoyOrder)o;
        // Provinces are compared by identity, so two orders match only when they name the same
        // Province instance.
        if(dest() != other.dest()) return false;
        return true;
    }

    public int hashCode()
    {
        // XOR with the destination hash keeps hashCode consistent with equals, which also compares
        // the destination.
        return super.hashCode() ^ dest().hashCode();
    }


    public String shortDesc()
    {
		StringBuffer s = startShortDesc(null);
		s.append(" C ");
		otherUnit().appendShortDesc(s, country());
		s.append(" - ");
		s.append(dest().abbrev());
		return s.toString();
    }

    public String longDesc()
    {
		StringBuffer s = startLongDesc(null);
		s.append(" Convoys ");
		otherUnit().appendLongDesc(s, country());
		s.append(" - ");
		s.append(dest().name());
		return s.toString();
    }


    public Message getDaideTokens()
    {
    		Message msg = new Message();
    		msg.add("(");
    		msg.addAll(unit().getDaideTokens());
    		msg.add("CVY");
    		msg.addAll( otherUnit().getDaideTokens() );
    		msg.add("CTO");
    		msg.addAll( dest().getDaideTokens() );
    		msg.add(")");
    		return msg;
    }


    public ResultNote checkLegal()
    {
        // The convoyer must be a fleet in a location that allows convoying through it, and the
        // convoyed unit must be an army. The destination is not checked here.
        if(unit().type() != Unit.FLEET)
            return ResultNote.NOTFLEET;
        if(unit().location().canConvoyVia() == false)
            return ResultNote.NOTOPENWATER;

        if(otherUnit().type() != Unit.ARMY)
            return ResultNote.NOTARMY;


        return null;
    }


    public ResultNote checkValid(Position aPosition)
    {
        assert (aPosition != null);

        assert( aPosition.dislodgedUnitCount() == 0 ):aPosition;   // moves do not consider dislodged units

        ResultNote result;

        if((result = checkLegal()) != null)
            return result;

        if(unit().equals(aPosition.getUnit(province())) == false)
            return ResultNote.NOUNIT;

        // The army must stand in its own stated province in this position, or the order reports no
        // convoyee.
        if(otherUnit().equals(aPosition.getUnit(otherUnit().province())) == false)
            return ResultNote.NOCONVOYEE;

        return null;
    }


    public void draw(MapGraphics g) throws DrawingException
    {
        assert (g != null);
        // The line runs from the fleet to the midpoint between the army's location and the
        // destination.
        g.drawUnitLine(unit().location(), g.getMidpoint(otherUnit().location(), dest()));
    }

}
