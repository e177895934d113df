/*
 * Presents an OrderSet as a two-column table of order and result descriptions, and refreshes
 * whenever the set notifies its observers. setOrders moves one observer instance from set to set,
 * so only the displayed set can trigger a refresh. A null or empty set shows a single placeholder
 * row instead.
 */
package dip.order.gui;

import dip.order.OrderSet;

import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 *  Table model showing the orders and results of an OrderSet.
 *  
 */
public class OrderSetModel extends AbstractTableModel
{
    private OrderSet mDisplayedOrders = null;
    private Observer mListObserver;
    
    // logger
    private static final Logger sLogger = 
        Logger.getLogger(OrderSetModel.class);
    
    
    public OrderSetModel(OrderSet aOrders)
    {
        mListObserver = new Observer()
        {
            public void update(Observable o, Object arg)
            {
                assert(o == mDisplayedOrders) : o;
                sLogger.debug("Received order set update: " + arg);
                fireTableDataChanged();
            }
        };
        setOrders(aOrders);
    }
    
    
    public void setOrders(OrderSet aNewOrders)
    {
        // Passing the set already displayed returns without firing an event and without adding the
        // same observer twice.
        if(aNewOrders == mDisplayedOrders)
        {
            return;
        }
        
        // Detaching from the old set first keeps its later updates from reaching this model, where
        // the listener asserts that the source is the displayed set.
        if(mDisplayedOrders != null)
        {
            mDisplayedOrders.deleteObserver(mListObserver);
        }
        mDisplayedOrders = aNewOrders;
        if(mDisplayedOrders != null)
        {
            mDisplayedOrders.addObserver(mListObserver);
        }
        
        fireTableDataChanged();
    }
    
    
    public int getColumnCount()
    {
        return 2; // order, result
    }
    
    
    public int getRowCount()
    {
        if(mDisplayedOrders == null)
        {
            return 1; // "not available"
        }
        if(mDisplayedOrders.count() == 0)
        {
            return 1; // "no orders"
        }
        return mDisplayedOrders.count();
    }
    
    
    public String getColumnName(int col)
    {
        switch(col)
        {
        case 0:
            return "Order";
        case 1:
            return "Notes";
        default:
            assert false: col;
        }
        return null;
    }
    
    
    public Object getValueAt(int row, int col)
    {
        if(mDisplayedOrders == null)
        {
            return (col == 0) ? "Not Available" : null;
        }
        // For a null or empty set, row 0 column 0 holds the placeholder text and column 1 is
        // blank; otherwise row indices map directly onto getOrder and getResult.
        if(mDisplayedOrders.count() == 0)
        {
            return (col == 0) ? "No orders" : null;
        }
        
        switch(col)
        {
        case 0: // order
            return mDisplayedOrders.getOrder(row).longDesc();
        case 1: // result
            return mDisplayedOrders.getResult(row).longDesc();
        default:
            assert false: col;
        }
        return null;
    }
}
