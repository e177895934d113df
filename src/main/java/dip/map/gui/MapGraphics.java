package dip.map.gui;

import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Polygon;
import java.util.Iterator;

/**
 * A class for drawing "DrawableItem" objects on an AWT Graphics object.
 * This class provides a layer of abstraction over the Graphics object.
 * It also scales to the <tt>scale</tt> parameter, and draws text to
 * the appropriate color.
 *
 * @see dip.map.gui.MapColours
 */
public class MapGraphics
{
    /** Creates a new MapGraphics object
     *
     * @param aGraphics   The AWT Graphics object to draw on. We will assume that 0,0
     *                   is the correct position to start drawing on.
     * @param aScale      The scale of the map (1, 2, etc.). The scale is the size of
     *                   a rectangle where long = 2, unit circle = 1, space = 1. This
     *                   gives a reasonable text size at scale 2.
     * @param aColours    The map coloring to use.
     */
    public MapGraphics(Graphics aGraphics, int aScale, MapColours aColours)
    {
        this(aGraphics, aScale, aColours, false);
    }


    /** Creates a new MapGraphics object
     *
     * @param aGraphics   The AWT Graphics object to draw on. We will assume that 0,0
     *                   is the correct position to start drawing on.
     * @param aScale      The scale of the map (1, 2, etc.). The scale is the size of
     *                   a rectangle where long = 2, unit circle = 1, space = 1. This
     *                   gives a reasonable text size at scale 2.
     * @param aColours    The map coloring to use.
     * @param aDiagDisplay Whether to add diagnostic info to the drawing. Requires 'assert' keyword
     *                   and assertions turned on.
     */
    public MapGraphics(Graphics aGraphics, int aScale, MapColours aColours, boolean aDiagDisplay)
    {
        // Diagnostic mode draws outlines and unit boxes only through code guarded by assertions,
        // so it needs assertions enabled. The font below is set on the shared Graphics and stays
        // after drawing ends. Its size is scale*4/3 in integer math, so scale 2 gives 2 and scale
        // 3 gives 4.
        assert aGraphics != null;
        assert aScale >= 1: aScale;
        assert aColours != null;

        mGraphics = aGraphics;
        mScale    = aScale;
        mColours  = aColours;
        mDiagDisplay = aDiagDisplay;

	    // use tall font: bigger text differentials
        graphics().setFont( new Font("SansSerif", Font.PLAIN, (scale() * 4) / 3 ) );
    }


//
// PROPERTIES
//
    private final Graphics      mGraphics;
    /** The AWT Graphics object to draw on. */
    public Graphics graphics()  { assert mGraphics != null; return mGraphics; }

    private final int           mScale;
    /** The scale to draw at */
    public int scale()          { assert mScale >= 1: mScale; return mScale; }

    private final MapColours    mColours;
    /** Return the text color appropriate for the country */
    public Color textColour(Country aCountry)
    {
        return mColours.textColour(aCountry);
    }

    /** Return the text color appropriate for the province */
    public Color textColour(Province aProvince)
    {
        return mColours.textColour(aProvince);
    }

    /** Return the (background) fill color appropriate for the country */
    public Color fillColour(Country aCountry)
    {
        return mColours.fillColour(aCountry);
    }

    /** Return the (background) fill color appropriate for the province */
    public Color fillColour(Province aProvince)
    {
        return mColours.fillColour(aProvince);
    }

    private final boolean       mDiagDisplay;



//
// DRAWING PRIMITIVES
//

    /** Draws a DrawableItem's outline, filling it with the given colours (Polygon)
     *
     * @param aTextClr    The outline color to use, or <tt>null</tt> if no outline is to be drawn
     * @param aFillClr    The fill color to use, or <tt>null</tt> if the shape is not to be filled.
     */
    public void drawOutline(DrawableItem aItem, Color aTextClr, Color aFillClr) throws DrawingException
    {
        assert aItem != null;
        // At least one colour must be given, otherwise nothing would be drawn.
        assert aTextClr != null || aFillClr != null;

        // get the outline
        Polygon outline = aItem.outline();
        // A missing outline throws instead of drawing nothing, so the caller can log and skip the
        // item.
        if(outline == null)
            throw new DrawingException(aItem + " has no outline");

        // scale it
        // possibly should do this in geo coords, so we can add labels easier
        // but we can always do that with a translation matrix?
        int[] xpoints = new int[outline.npoints];
        // Scaled copies are made so the item's own polygon keeps map units. Only npoints entries
        // are read, because a Polygon's arrays may be longer than its point count. For example,
        // (10,4) at scale 3 becomes (30,12).
        int[] ypoints      = new int[outline.npoints];
        for(int i=0;i<outline.npoints;i++)
        {
            xpoints[i]      = outline.xpoints[i] * scale();
            ypoints[i]      = outline.ypoints[i] * scale();
        }

        // fill the Area
        if(aFillClr != null)
        {
            // Fill comes before the border so the border stays visible on top.
            graphics().setColor( aFillClr );
            graphics().fillPolygon(xpoints, ypoints, outline.npoints);
        }

        // draw the border
        if(aTextClr != null)
        {
            graphics().setColor( aTextClr );
            graphics().drawPolygon(xpoints, ypoints, outline.npoints);
        }
    }

    /** Draws a province's supply center icon at the given location, in the given colors.
     *
     * @param aTextClr    The text color to use
     * @param aFillClr    The background color to use, or none if this is <tt>null</tt>
     */
    public void drawSupply(DrawableItem aItem, Color aTextClr, Color aFillClr) throws DrawingException
    {
        assert aItem != null;
        assert aTextClr != null || aFillClr != null;

        if( aItem.labelPos() == null )
            throw new DrawingException(aItem + " has no label/SC coordinates");

        // Draw a round rectangle
        int width  = 3*scale();
        // The box is 3*scale wide, half that high, centred on labelPos. Scale 2 gives 6x3 with arc
        // 1, and scale 1 gives 3x1 with arc 0, which is a square-cornered box.
        int height = (3*scale())/2;
        int xpos = aItem.labelPos().x * scale() - width/2;
        int ypos = aItem.labelPos().y * scale() - height/2;
        int arc  = scale()/2;

        // fill the Area
        if(aFillClr != null)
        {
            graphics().setColor( aFillClr );
            graphics().fillRoundRect(xpos, ypos, width, height, arc, arc);
        }

        // draw the border
        if(aTextClr != null)
        {
            graphics().setColor( aTextClr );
            graphics().drawRoundRect(xpos, ypos, width, height, arc, arc);
        }
    }


    /** Draws a string at the specified label position for the location
     */
    public void drawText(DrawableItem aItem, String aText, Color aTextClr) throws DrawingException
    {
        assert aItem != null;
        assert aText != null;
        assert aText.length() > 0;
        assert aTextClr != null;

        if( aItem.labelPos() == null )
            throw new DrawingException(aItem + " has no label coordinates");

        // Only the ascent is used for height, so adding half of it to the centre puts the baseline
        // where the glyphs sit roughly centred. Half the width is taken off x to centre the text
        // horizontally.
        FontMetrics fm     = graphics().getFontMetrics();
        int         width  = fm.stringWidth(aText);
        int         height = fm.getAscent();

        int xpos = aItem.labelPos().x * scale() - width/2;
        int ypos = aItem.labelPos().y * scale() + height/2;
        graphics().setColor( aTextClr );
        graphics().drawString(aText, xpos, ypos);
    }



//
// HIGH LEVEL DRAWING ROUTINES
//

    /** Draws the a province and all of its location and outline.
     *
     * @param aProvince the province to draw
     * @param aOwner The country that owns this location, or <tt>null</tt> if unowned.
     */
    public void drawProvince(Province aProvince, Country aOwner) throws DrawingException
    {
        // Order matters: outline, then coast labels, then the supply box, then the province label
        // last. Later items paint over earlier ones, and the supply box and label share labelPos,
        // so the label ends up on top of the box.
        assert aProvince != null;

        // determine textColor: by province if unowned, by owner's country if owned
        Color provText = textColour(aProvince);
        Color provFill = fillColour(aProvince);
        // An unowned province uses its own text colour and leaves the supply box unfilled.
        Color scText   = (aOwner == null) ? provText  : textColour(aOwner);
        Color scFill   = (aOwner == null) ? null      : fillColour(aOwner);
        assert provText != null;
        assert scText != null;

        // draw the outline
        drawOutline(aProvince, provText, provFill);
        // The diagnostic box is drawn after the fill so the fill does not cover it.
        if(mDiagDisplay)
            drawUnitDiagBox(aProvince);

        // draw xC coastal labels
        Iterator i = aProvince.locations().iterator();
        while( i.hasNext() )
        {
            Location loc = (Location)i.next();
            // Only visible coasts get a label. In diagnostic mode their outline is also drawn,
            // with no fill.
            if(loc.isVisibleCoast() == true)
            {
                if(mDiagDisplay)
                    drawOutline( loc, provText, null );
                drawText( loc, loc.type().code(), provText );
            }
            if(mDiagDisplay)
                drawUnitDiagBox(loc);
        }

        // draw supply center box
        if( aProvince.isSupplyCenter() == true )
        {
            // SC box filled with the owner's colour
            drawSupply( aProvince, provText, scFill );
        }

        // draw province label to country colors
        drawText(aProvince, aProvince.abbrev(), scText);
    }


//
// UNIT DRAWING ROUTINES
//


    /** Draw a unit.
     *
     * @param aUnit The unit to draw.
     * @param aShouldOffset Whether to correct the position of the unit if it is offset
     *          (in coastal areas). We may not wish to offset if we are drawing a unit
     *          line or similar.
     */
    public void drawUnit(Unit aUnit, boolean aShouldOffset) throws DrawingException
    {
        assert aUnit != null;

        // position of the unit
        Point p = toUnitPos(aUnit.location());

        // offset if we should
        int offset = (aShouldOffset == true)
            ? (scale()+1)/2
            : 0;
        // The offset is (scale+1)/2 on both axes, down and to the right: scale 1 or 2 gives 1,
        // scale 3 gives 2. toUnitPos returns a new Point, so changing it here is local.
        p.x += offset;
        p.y += offset;

        // determine colors
        Color textClr = textColour( aUnit.province() );
        // The outline colour comes from the province and the fill from the unit's country.
        Color fillClr = fillColour( aUnit.country() );
        assert textClr != null || fillClr != null;

        // draw it, type dependent
        if( aUnit.type() == Unit.ARMY )
        {
            // The diameter is twice 80% of scale, rounded down first. Scale 2 gives 2, and scale 5
            // gives 8.
            int diameter = (80*scale())/100;       // 80% of scale
            diameter *= 2;

            // draw
            if( fillClr != null )
            {
                graphics().setColor( fillClr );
                graphics().fillOval(p.x-diameter/2, p.y-diameter/2, diameter, diameter);
            }

            if(textClr != null)
            {
                graphics().setColor( textClr );
                graphics().drawOval(p.x-diameter/2, p.y-diameter/2, diameter, diameter);
            }
        } else if( aUnit.type() == Unit.FLEET )
        {
            // turns out we should scale x by 2 to maintain readability
            // rectangle has ratio 2x1
            int w = scale() * 2;
            // The fleet is a 2*scale by scale rectangle centred on the unit position.
            int h = scale();

            // draw
            if( fillClr != null )
            {
                graphics().setColor( fillClr );
                graphics().fillRect(p.x-w/2, p.y-h/2, w, h);
            }

            if(textClr != null)
            {
                graphics().setColor( textClr );
                graphics().drawRect(p.x-w/2, p.y-h/2, w, h);
            }
        } else
        {
            // The exception still stops an unknown type when assertions are off.
            assert false: aUnit.type();
            throw new UnsupportedOperationException("unknown unit type: " + aUnit.type() );
        }
    }

    /** Draws a box around the given location's unit position
     */
    public void drawUnitDiagBox(DrawableItem aItem) throws DrawingException
    {
        assert mDiagDisplay;
        assert aItem != null;

        // The box is scale pixels square, centred on the unit position.
        Point pos = toUnitPos(aItem);
        int s     = scale();
        graphics().setColor(Color.BLACK);
        graphics().drawRect( pos.x-s/2, pos.y-s/2, s, s );
    }


    /** Returns the scaled unit position of this item */
    private Point toUnitPos(DrawableItem aItem) throws DrawingException
    {
        assert aItem != null;

        if( aItem.unitPos() == null )
            throw new DrawingException(aItem + " has no unit coordinates");

        // A new Point is built on every call from unitPos multiplied by scale, so callers may
        // modify the result.
        return new Point(aItem.unitPos().x*scale(), aItem.unitPos().y*scale());
    }


    /** Draw a unit circle at the unit position of this item */
    public void drawUnitCircle(DrawableItem aItem) throws DrawingException
    {
        assert aItem != null;

        Point p  = toUnitPos(aItem);
        // The diameter is 2*scale, the same as the fleet rectangle's width.
        int   s  = scale() * 2;

        // draw circle
        graphics().setColor(Color.BLACK);
        graphics().drawOval( p.x-s/2, p.y-s/2, s, s );
    }


    /** Draw an X at the unit position of this item */
    public void drawUnitX(DrawableItem aItem) throws DrawingException
    {
        assert aItem != null;

        Point p  = toUnitPos(aItem);
        int   s  = scale() * 2;

        // draw X
        graphics().setColor(Color.RED);
        // The two diagonals of a 2*scale square form the X.
        graphics().drawLine( p.x-s/2, p.y-s/2, p.x+s/2, p.y+s/2 );
        graphics().drawLine( p.x-s/2, p.y+s/2, p.x+s/2, p.y-s/2 );
    }


    /** Draw a line from one unit position to another, with a gap of
     * one scale unit at each end.
     */
    public void drawUnitLine(DrawableItem aItem1, DrawableItem aItem2) throws DrawingException
    {
        assert aItem1 != null;
        assert aItem2 != null;

        graphics().setColor(Color.BLACK);
        // The colour is set here because the private overload does not set one.
        drawUnitLine( toUnitPos(aItem1), toUnitPos(aItem2), false );
    }


    /** Draws a line to the center of one unit position.
     * This may be better if one of the DrawableItems
     * is a Border, where we may wish to locate the center
     * of the province.
     */
    public void drawUnitLine(DrawableItem aItem, Point p2) throws DrawingException
    {
        assert aItem != null;

        graphics().setColor(Color.BLACK);
        drawUnitLine( toUnitPos(aItem), p2, true );
    }


    /**
     * Each end is pulled toward the other by scale pixels times a unit step, with Manhattan length
     * as the divisor. This is exact along an axis and shorter on diagonals. When toCenter is set,
     * p2 gets no gap. For delta (0,40) at scale 2, p1.y moves by 2. Identical points make div 0,
     * and the integer division then throws ArithmeticException.
     */
    private void drawUnitLine(Point p1, Point p2, boolean toCenter)
    {
        // gap one scale unit from source
        int sourceGap = 1;
        int destGap = (toCenter == true)
            ? 0
            : sourceGap;

        // normalize direction: we only want to use one..circle_radius
        int deltax = (p1.x - p2.x);
        int deltay = (p1.y - p2.y);
        int div    = Math.abs(deltax) + Math.abs(deltay);
        assert div > 0;

        graphics().drawLine(
            (p1.x - sourceGap*scale()*deltax/div),
            (p1.y - sourceGap*scale()*deltay/div),
            (p2.x + destGap*scale()*deltax/div),
            (p2.y + destGap*scale()*deltay/div)
        );
    }


    /** This method finds the midpoint between two DrawableItem unit
     * positions, thereby allowing labels, etc. to be drawn between two
     * items, like Vienna and Galicia.
     *
     * @param aItem1   the first item
     * @param aItem2   the second item
     */
    public Point getMidpoint( DrawableItem aItem1, DrawableItem aItem2 )
        throws DrawingException
    {
        assert aItem1 != null;
        assert aItem2 != null;
        // The two items must differ, or the midpoint is just the single position.
        assert aItem1 != aItem2;

        Point p1 = toUnitPos( aItem1 );
        Point p2 = toUnitPos( aItem2 );

        // Integer division rounds toward zero, so the midpoint can be half a pixel off.
        return new Point( (p1.x+p2.x)/2, (p1.y+p2.y)/2 );
    }
}
