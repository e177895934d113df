package dip.map.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.JViewport;

import org.apache.log4j.Logger;

/**
 * A base class for scaled drawing panels. This class
 *  supports dynamic scaling.
 */
abstract class ScaledWnd extends JPanel
{
    public ScaledWnd()
    {
        // Every resize runs resize(), which refits the scale only while autofit is on.
        addComponentListener( new ComponentAdapter()
        {
            public void componentResized(ComponentEvent evt)
            {
                resize();
            }
        } );
    }


//
// PROPERTIES
//
    private int         mScale      = 1;
    protected final int scale()     { assert mScale >= 1: mScale; return mScale; }

    private boolean     mAutoFit    = true;
    protected final boolean isAutoFit()   { return mAutoFit; }



    /** Returns the width of the wrapped component without scaling (raw) */
    protected abstract int getRawWidth();

    /** Returns the height of the wrapped component without scaling (raw) */
    protected abstract int getRawHeight();

    /** Returns the preferred width given the current scale */
    protected int getPreferredWidth()
    {
        assert getRawWidth() >= 1: getRawWidth();
        // One extra pixel lets an outline on the last row or column fit. Raw 100 at scale 3 gives
        // 301.
        return getRawWidth() * scale() + 1;
    }


    /** Returns the preferred height given the current scale */
    protected int getPreferredHeight()
    {
        assert getRawHeight() >= 1: getRawHeight();
        return getRawHeight() * scale() + 1;
    }


    public Dimension getPreferredSize()
    {
        return new Dimension( getPreferredWidth(), getPreferredHeight() );
    }


    private int getVisibleWidth()
    {
        // Inside a scroll pane, the visible size is the viewport's. Otherwise the panel's own size
        // is used.
        if(getParent() != null && getParent() instanceof JViewport)
            return getParent().getWidth();

        assert false: getParent();  // shouldn't happen?
        return getWidth();
    }


    private int getVisibleHeight()
    {
        if(getParent() != null && getParent() instanceof JViewport)
            return getParent().getHeight();

        assert false: getParent();
        return getHeight();
    }



//
// COMMAND LOGIC
//

    /** Returns what the scale needs to be in order for the map
     * to fit to the visible window
     */
    private int calculateFitScale()
    {
        int xscale  = getVisibleWidth() / getRawWidth();
        int yscale  = getVisibleHeight() / getRawHeight();
        // The fit scale is rounded down and never below 1. A 650-pixel viewport and raw width 300
        // give 2.
        return Math.max(1, Math.min(xscale, yscale));
    }


    /** Have the map fit to the visble window. Accessed by the Zoom
     * Autofit command.
     */
    protected void doZoomFit()
    {
        mScale   = calculateFitScale();
        mAutoFit = true;

        redraw();
    }


    /** Returns whether the map can zoom in */
    protected boolean canZoomIn()
    {
        return true;        // that's too easy
    }


    /** Zoom the map in by one factor. Accessed by the Zoom In command */
    protected void doZoomIn()
    {
        // Zooming in has no upper bound, and any manual zoom turns autofit off.
        mScale++;
        mAutoFit = false;

        redraw();
    }


    /** Returns whether the map can zoom out */
    protected boolean canZoomOut()
    {
        // we can zoom out if either the height or the width of the
        // (unscaled) parent is smaller than the current preferred sizes

        return getVisibleWidth() < getPreferredWidth()
            || getVisibleHeight() < getPreferredHeight();
    }


    /** Zoom the map out by one factor. Accessed by the Zoom Out command */
    protected void doZoomOut()
    {
        // The scale never drops below 1. Autofit is turned off even when the scale cannot go
        // lower.
        if(mScale > 1)
            mScale--;
        // force "minimum size"?
            mAutoFit = false;

        redraw();
    }




//
// DRAWING
//

    /** Respond to a resizing of the panel */
    protected void resize()
    {
        if(mAutoFit == true)
            mScale = calculateFitScale();

        redraw();
    }


    /** Perform major redraw functions by modifying settings.
     * For instance, doZoomIn() could call redraw() to redraw
     * the map.
     */
    protected void redraw()
    {
        // causes the scroller to adjust
        revalidate();
        // revalidate lets the scroll pane pick up the new preferred size. repaint is still needed
        // when that size does not change.
        repaint();
    }




    /** Draw the component */
    public void paintComponent(Graphics g)
    {
        assert g != null;
        // Subclasses call this first, so the centring translation below carries into their
        // drawing.
        super.paintComponent(g);

        // center???
        if(getWidth() > getPreferredWidth())
            g.translate( (getWidth()-getPreferredWidth())/2,0 );
        if(getHeight() > getPreferredHeight())
            g.translate( 0,(getHeight()-getPreferredHeight())/2 );
    }


    private static final Logger sLogger = Logger.getLogger(ScaledWnd.class);
} // class ScaledWnd
