package dip.position.gui;

import dip.map.Country;
import dip.map.Map;
import dip.map.Province;
import dip.map.Unit;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.map.gui.MapWnd;
import dip.position.DislodgedUnit;
import dip.position.Position;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Displays a Position and its units on a Map.
 */
public class PositionMapWnd extends MapWnd
{
	/**
	 * Null means no units are drawn and province ownership falls back to the base window.
	 */
	private Position mPosition;

	private static final Logger sLogger = Logger.getLogger(PositionMapWnd.class);

	
	public PositionMapWnd(Map aMap)
	{
		super(aMap);
	}


// ************** Bean Accessor Methods ************** //


	/**
	 * Gets the current Position.
	 * If the Position is not null, then the following contract
	 * applies:
	 * <ul>
	 * <li><code>position().isComplete()</code> MUST return <code>true</code>.
	 * <li><code>position().map()</code> MUST be equal to <code>map()</code>.
	 * </ul>
	 *
	 * @return The Position that is being drawn, or null if no position
	 *    has been specified.
	 * @see #setPosition(Position)
	 */
	public Position position()
	{
		return mPosition;
	}


	/**
	 * Sets the position to be drawn, causing a redraw to occur.
	 * <p>
	 * This method makes the assumption that there are no
	 * changes in the underlying position. If changes in
	 * the passed Position occur, only calling redraw()
	 * or repaint() explicitly will result in the display
	 * updating.
	 * <p>
	 * The provided Position is assumed to be immutable (fixed).
	 *
	 * @exception AssertionError if the provided position
	 * is not complete. aNewPosition.isComplete() MUST
	 * return <code>true</code>!
	 * <p>
	 * If the Position is not null, then the following contract
	 * applies:
	 * <ul>
	 * <li>isComplete() MUST return true
	 * <li>map() must return the Map of this window
	 * </ul>
	 *
	 * @param aNewPosition  the Position to display.
	 * @see #position()
	 */
	public void setPosition(Position aNewPosition)
	{
		if(aNewPosition != null)
		{
			// These contract checks run only with assertions enabled; otherwise a bad Position is
			// stored without complaint.
			assert(aNewPosition.isComplete());
			assert(aNewPosition.map() == map());
		}

		mPosition = aNewPosition;
		// The Position is not observed, so later changes to it show only after an explicit
		// redraw() or repaint().
		redraw();
	}


// ***************** Map Callback Methods ***************** //


	/**
	 * Draws the position onto the the Map.
	 */
	protected void drawMap(MapGraphics g)
	{
		assert(g != null);
		// The base map is drawn first so that units are painted on top of it.
		super.drawMap(g);
		drawUnits(g);
	}


	/**
	 * Overridden to provide ownership information for a Province,
	 * if a Position has been specified via {@link #setPosition}.
	 */
	protected Country getOwner(Province aProvince)
	{
		assert(aProvince != null);
		return( (position() != null)
			  ? position().getOwner(aProvince)
			  : super.getOwner(aProvince)
			  );
	}


	/**
	 * Draws the units.
	 * If Position is null then nothing will be drawn.
	 */
	private void drawUnits(MapGraphics g)
	{
		assert(g != null);

		if(position() == null)
		{
			return;
		}

		Unit unit;
		Province prov;
		DislodgedUnit disunit;

		Iterator i = map().provinces().iterator();

		while(i.hasNext())
		{
			prov = (Province) i.next();

			// The dislodged unit is drawn before the regular unit in the same province, so the
			// regular unit is painted over it; true marks it as dislodged.
			disunit = position().getDislodgedUnit(prov);
			if(disunit != null)
			{
				try
				{
					g.drawUnit(disunit, true);
				} catch (DrawingException e)
				{
					// A failure is logged and skipped so one undrawable unit does not stop the
					// rest of the map.
					sLogger.warn("couldn't draw: " + disunit, e);
				}
			}

			unit = position().getUnit(prov);
			if(unit != null)
			{
				try
				{
					g.drawUnit(unit, false);
				} catch (DrawingException e)
				{
					sLogger.warn("couldn't draw: " + unit, e);
				}
			}
		}
	}

}
