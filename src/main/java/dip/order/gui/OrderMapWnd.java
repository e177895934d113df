package dip.order.gui;

import dip.map.Map;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.order.Order;
import dip.order.OrderSet;
import dip.position.gui.PositionMapWnd;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
*  Displays the orders and results for a Position.
*/
public class OrderMapWnd extends PositionMapWnd
{
    
    /**
     * When not null, this set's position is always the displayed position; see orders().
     */
    private OrderSet mOrders = null;
    
    // logger
    private static final Logger sLogger = 
        Logger.getLogger(OrderMapWnd.class);
    
    /**
     * Standard Constructor
     */
    public OrderMapWnd(Map aMap)
    {
        super(aMap);
    }
    
    
    /**
     * Gets the OrderSet whose orders and results are currently displayed.
     */
    protected OrderSet orders()
    {
        // The displayed orders must belong to the displayed position. setOrders() keeps this by
        // setting the position from the order set.
        assert mOrders == null || position() == mOrders.position();
        return mOrders;
    }
    
    
    /**
     * Sets the OrderSet to draw, and also sets the
     * Position.
     */
    public void setOrders(OrderSet aNewOrders)
    {
        // Null clears only the orders; the current position stays, and the map is redrawn either
        // way.
        mOrders = aNewOrders;
        if(aNewOrders != null)
        {
            setPosition(aNewOrders.position());
        }
        redraw();
    }
    
    
    /**
     * Draws the contents of the map, using a MapGraphics object
     * for drawing.
     */
    protected void drawMap(MapGraphics g)
    {
        assert g != null;
        // The position is drawn first so orders appear on top of it.
        super.drawMap(g);
        drawOrders(g);
    }
    
    
    /**
     * Draws the orders, if any, onto the map.
     */
    private void drawOrders(MapGraphics g)
    {
        assert g != null;
        if(orders() == null)
        {
            return;
        }
        
        Iterator i = orders().iterator();
        while(i.hasNext())
        {
            Order order = (Order)i.next();
            try
            {
                // An order that cannot be drawn is logged and skipped; the remaining orders are
                // still drawn.
                order.draw(g);
            }
            catch(DrawingException e)
            {
                sLogger.warn("couldn't draw: " + order, e);
            }
        }
    }
}
