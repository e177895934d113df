/*
 * Shows a map as a zoomable Swing panel and prints it on one page. Scale and autofit state live in
 * the base panel; each redraw also refreshes the zoom commands. Screen painting and printing both
 * choose the custom colours when set, otherwise a lazily built fallback set, then draw every
 * province through a MapGraphics at the chosen scale. Printing computes its own scale to fit the
 * page instead of using the on-screen zoom.
 */
package dip.map.gui;

import dip.map.Country;
import dip.map.Map;
import dip.map.Province;
import dip.util.gui.Command;
import dip.util.gui.SwingApplication;
import dip.util.gui.ToggleCommand;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class MapWnd extends ScaledWnd implements Printable
{
    private final Map   mMap;



//
// COMMANDS
//
    public final ToggleCommand mZoomAutoFitCmd  = new ToggleCommand("Zoom Autofit", KeyEvent.VK_A, SwingApplication.getSmallIcon("ZoomAutoFit"), "Automatic zoom map to fit window size")
    {
        public void actionPerformed(ActionEvent evt)    { doZoomFit();   }
    };
    public final Command mZoomInCmd     = new Command("Zoom In",    KeyEvent.VK_Z, SwingApplication.getSmallIcon("ZoomIn"),    "Zoom in map display")
    {
        public void actionPerformed(ActionEvent evt)    { doZoomIn();    }
    };
    public final Command mZoomOutCmd    = new Command("Zoom Out",   KeyEvent.VK_X, SwingApplication.getSmallIcon("ZoomOut"),   "Zoom out map display")
    {
        public void actionPerformed(ActionEvent evt)    { doZoomOut();   }
    };
    public final Command mPrintCmd      = new Command("Print",      KeyEvent.VK_P, SwingApplication.getSmallIcon("Print"),     "Print map")
    {
        public void actionPerformed(ActionEvent evt)    { doPrint();     }
    };


    protected MapWnd(Map aMap)
    {
        assert aMap != null;

        mMap = aMap;
    }


    protected Map map()         { assert mMap != null; return mMap; }


    /**
     * Called from redraw, so every zoom, resize or colour change keeps the autofit check mark and
     * the zoom buttons' enabled state in step with the current scale.
     */
    private void updateCommands()
    {
        mZoomAutoFitCmd.setSelected( isAutoFit() );
        mZoomInCmd.setEnabled( canZoomIn() );
        mZoomOutCmd.setEnabled( canZoomOut() );
    }


    protected int getRawWidth()
    {
        return map().getMapSize().width;
    }


    protected int getRawHeight()
    {
        return map().getMapSize().height;
    }



    protected void redraw()
    {
        // The base revalidate and repaint come first; the command states are then read from the
        // already updated scale.
        super.redraw();

        updateCommands();
    }


//
// DRAWING
//

    private MapColours mCustomColours = null;
    private MapColours mDefaultColours = null;
    private MapColours mPrintColours = null;

    public MapColours customColours()   { return mCustomColours; }
    /**
     * Passing null falls back to the default set on screen and the print set when printing.
     */
    public void setCustomColours(MapColours newColours)
    {
        mCustomColours = newColours;
        redraw();
    }


    public void paintComponent(Graphics g)
    {
        assert g != null;

        super.paintComponent(g);

        MapColours colours = mCustomColours;
        if(colours == null)
        {
            // Built once on first paint and reused; the screen set is made with true, the print
            // set with false.
            if(mDefaultColours == null)
                mDefaultColours = new MapColours(true);
            colours = mDefaultColours;
        }

        drawMap( new MapGraphics(g, scale(), colours) );
    }


    protected void drawMap(MapGraphics g)
    {
        assert g != null;

        drawProvinces(g);
    }


    private void drawProvinces(MapGraphics g)
    {
        assert g != null;

        // A province that throws DrawingException is logged and skipped, so the rest of the map
        // still draws.
        for( Iterator i=map().provinces().iterator(); i.hasNext(); )
        {
            Province prov = (Province)i.next();
            try
            {
                g.drawProvince( prov, getOwner(prov) );
            } catch(DrawingException e)
            {
                sLogger.warn("couldn't draw: " + prov, e );
            }
        }
    }


    /**
     * Returning null draws every province as unowned: labels use the province text colour and
     * supply centre boxes are left unfilled. Subclasses can override this to supply owners.
     */
    protected Country getOwner( Province aProvince )
    {
        return null;
    }



    private void doPrint()
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        // Cancelling the dialog returns without printing.
        if( job.printDialog() == false )
            return;

        try
        {
            job.setPrintable( this );
            job.print();
        } catch(PrinterException e)
        {
            SwingApplication.reportError("Map could not be printed", e);
        }
    }


    public int print(Graphics g, PageFormat aPageFormat, int aPageIndex)
    {
        assert g != null;
        assert aPageFormat != null;

        // Only page index 0 exists, so the whole map always goes on a single page.
        if(aPageIndex >= 1)
            return Printable.NO_SUCH_PAGE;

        // establish margins
        int margin = 54;   // 3/4"

        // bound the drawing space
        g.setClip(0, 0, (int)aPageFormat.getWidth(), (int)aPageFormat.getHeight());

        // get the printable area
        // Page units are 1/72 inch, so a margin of 54 is 3/4 inch. The origin moves to the
        // margin's corner.
        g.translate(margin, margin);

        // calculate magnification that will fit to width and height
        int width  = (int)aPageFormat.getWidth()-2*margin;
        // Integer division keeps the scale whole. Example: a 612x792 page leaves 504x684 inside
        // the margins; a 200x150 map gives xscale 2 and yscale 4, so scale 2, leaving 104x384
        // spare and an extra translation of 52,192. Math.max keeps the scale at least 1 even when
        // the map is larger than the page, in which case the drawing runs past the clip.
        int xscale = width / map().getMapSize().width;
        int height = (int)aPageFormat.getHeight()-2*margin;
        int yscale = height / map().getMapSize().height;
        int scale  = Math.max(1, Math.min(xscale,yscale));

        // calculate centering room based on magnification
        int xextra = width  - (scale * map().getMapSize().width);
        int yextra = height - (scale * map().getMapSize().height);
        // center it by translating the origin by half the spare room along each axis
        g.translate(xextra / 2, yextra / 2);

        MapColours colours = mCustomColours;
        if(colours == null)
        {
            if(mPrintColours == null)
                mPrintColours = new MapColours(false);
            colours = mPrintColours;
        }

        // print the map
        drawMap( new MapGraphics(g, scale, colours) );

        // done
        return Printable.PAGE_EXISTS;
    }

    private static final Logger sLogger = Logger.getLogger(MapWnd.class);
}
