/*
 * Hosts an OrderMapWnd for a Map inside a scroll pane and switches what it shows: nothing, a
 * Position alone, or an OrderSet with its Position. Each display overload updates the panel and
 * stores a title for getTitle, and the toolbar reuses the panel's zoom and print commands.
 */
package dip.order.gui;

import dip.map.Map;
import dip.order.OrderSet;
import dip.position.Position;
import dip.util.gui.SwingApplication;
import dip.util.gui.SwitchableView;

import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class MapView extends SwitchableView
{
    private final OrderMapWnd mMapPanel;
    private String mTitle;
    private JToolBar mToolBar = null;
    
    
    public MapView(Map aMap)
    {
        assert aMap != null;
        
        mMapPanel = new OrderMapWnd(aMap);
        add(new JScrollPane(mMapPanel));
    }
    
    
    public void display(String aTitle)
    {
        mMapPanel.setOrders(null);
        mMapPanel.setPosition(null);
        mTitle = aTitle;
    }
    
    
    public void display(OrderSet aNewOrders, String aTitle)
    {
        assert aNewOrders != null;
        mMapPanel.setOrders(aNewOrders);
        mTitle = aTitle;
    }
    
    
    public void display(Position aNewPosition, String aTitle)
    {
        assert aNewPosition != null;
        // Orders are cleared first because the panel's orders() asserts that any held OrderSet
        // belongs to the current position, so setting a new position while old orders remain would
        // break that rule.
        mMapPanel.setOrders(null);
        mMapPanel.setPosition(aNewPosition);
        mTitle = aTitle;
    }
    
    
    public String getTitle()
    {
        return mTitle;
    }
    
    
    public JToolBar getViewToolBar()
    {
        // Built on the first call and cached, so every later call returns the same toolbar.
        if(mToolBar == null)
        {
            mToolBar = SwingApplication.createToolBar();
            mToolBar.add(mMapPanel.mZoomAutoFitCmd.createIconOnlyButton());
            mToolBar.add(mMapPanel.mZoomInCmd.createIconOnlyButton());
            
            mToolBar.add(mMapPanel.mZoomOutCmd.createIconOnlyButton());
            mToolBar.addSeparator();
            mToolBar.add(mMapPanel.mPrintCmd.createIconOnlyButton());
        }
        return mToolBar;
    }
}
