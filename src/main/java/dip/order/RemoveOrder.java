package dip.order;

import dip.daide.Message;
import dip.map.Unit;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.Position;
import dip.position.StdUnit;

/**
 *  RemoveOrder is used to remove units during the adjustment 
 *  phase of a game.
 */
public class RemoveOrder extends StdUnitOrder
{
    
    /**
     *  Creates a RemoveOrder for a specified unit.
     * 
     * @param aUnit the unit to remove
     */
    public RemoveOrder(StdUnit aUnit)
    {
        // Shares the BUILDS type, so it goes into the set OrderSetFactory makes for Order.BUILDS.
        super(Order.BUILDS, aUnit);
    }
   
    public String shortDesc()
    {
        return startShortDesc("D ").toString();
    }
    public String longDesc()
    {
        return startLongDesc("Remove ").toString();
    }
       
    public Message getDaideTokens()
    {
        // DAIDE form: "(", the unit's own tokens, "REM", ")".
        Message msg = new Message();
        msg.add("(");
        msg.addAll(unit().getDaideTokens());
        msg.add("REM");
        msg.add(")");
        return msg;
    }
    
    /**
     * RemoveOrders are always legal if there's something to remove there.
     * 
     * @return null
     */
    public ResultNote checkLegal()
    {
        // as RemoveOrders are legal if there's something to remove,
        // we don't perform a test here.
        return null;
    }
    
    public ResultNote checkValid(Position aPosition)
    {
        assert aPosition != null;
        // Only meaningful once no dislodged units remain in the Position.
        assert aPosition.dislodgedUnitCount() == 0 : aPosition;

        // all legal orders are valid
        ResultNote note = checkLegal();
        if(note != null)
        {
            return note;
        }
        
        // check to make sure we have removals
        if(aPosition.adjustCount(country()) >= 0)
        {
            return ResultNote.NOREMOVES;
        }

        // if there's no unit here to remove, bomb out!
        // we perform an equals() test here in case the caller's Position
        // holds a different unit in this province.
        if(!unit().equals(aPosition.getUnit(province())))
        {
            return ResultNote.NOUNIT;
        }
        
        return null;
    }

    public Unit successUnit()
    {
        // A removal leaves no unit behind.
        return null;
    }   


     public void draw(MapGraphics g) throws DrawingException
    {
        assert g != null;
        
        // Marks the unit's location with an X rather than drawing an arrow.
        g.drawUnitX(unit().location());
    }
}
