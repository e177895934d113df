package dip.position.io;

import dip.map.Country;
import dip.map.Location;
import dip.map.Map;
import dip.map.Unit;
import dip.position.DislodgedUnit;
import dip.position.Position;
import dip.position.StdUnit;
import dip.position.UnitException;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Input/Output format/parser for dislodged units.
 *
 */
public class DislodgedFormat extends DataFormat
{
	private final Position mPosition;


	public DislodgedFormat(Position aPosition)
	{
		assert(aPosition != null);
		mPosition = aPosition;
	}

	
	protected Position position()
	{
		assert(mPosition != null);
		return mPosition;
	}

	
	protected Map map()
	{
		return position().map();
	}
	

	// *********************** WRITING ************************ //

	
	/**
	 * Writes dislodged units held by the Position we reference.
	 *
	 * Format is:
	 * {Country Designation} {Unit Type} {Location}: {Retreat(s)}
	 *
	 * Examples:
	 * TUR F EAS: *    (mustDisband == true)
	 * ITA F ROM: TUS, NAP
	 */
	public void write(Writer out)
		throws IOException
	{
		Iterator i = position().dislodgedUnits().iterator();
		DislodgedUnit unit;
		while(i.hasNext())
		{
			unit = (DislodgedUnit) i.next();
			writeUnit(out, unit);
		}
	}


	private void writeUnit(Writer out, DislodgedUnit aUnit)
		throws IOException
	{
		assert(out != null);
		assert(aUnit != null);

		// {Country Designation} {Unit Type} {Location}: {Retreat(s)}
		out.write(aUnit.country().abbrev());
		out.write(" ");
		out.write(aUnit.type().code());
		out.write(" ");
		out.write(aUnit.location().shortDesc());
		out.write(": ");


		boolean first = true;
		Iterator i = aUnit.retreats().iterator();
		Location loc;
		while(i.hasNext())
		{
			loc = (Location) i.next();
			if(!first)
			{
				out.write(", ");
			}

			out.write(loc.shortDesc());
			first = false;
		}

		// No retreats are written as "*" (e.g. "TUR F EAS: *"), and such a unit is expected to be
		// marked mustDisband().
		if(first)
		{
			// must disband!
			assert(aUnit.mustDisband());
			out.write("*");
		}

		out.write("\n");
	}


	// ******************** PARSING *************************** //


	/**
	 *  aItem - Dislodged Unit - Country, Type and Location
	 *  aData - list of retreat locations
	 */
	public void parseLine(String aItem, String[] aData)
    	throws ParseException
	{
		assert(aItem != null);
		assert(aItem.length() > 0);
		assert(aData != null);
		assert(aData.length > 0);

		// parseUnit() either returns a unit or throws, never null.
		StdUnit unit = parseUnit(aItem);
		assert(unit != null);

		// remaining line items represent retreats
		// special case: 1 item, '*'
		ArrayList retreats = new ArrayList();

		for(int i=0; i < aData.length; i++)
		{
			assert(aData[i] != null);
			assert(aData[i].length() > 0);

			// "*" means no retreats only when it is the sole item; mixed with other items it is
			// looked up as a location and rejected.
			if((i == 0) && (aData.length == 1) && aData[0].equals("*"))
			{
				// nothing
			}
			else
			{
				// Retreats are resolved using the unit's own type, so coast names are matched
				// against that type.
				Location loc = map().getLocation( aData[i], unit.type() );
				if(loc == null)
				{
					throw new ParseException("unknown retreat location: " + aData[i]);
				}
				retreats.add(loc);
			}
		}


		try
		{
			// If the Position rejects the unit, units added from earlier lines remain in it.
			position().addUnit(new DislodgedUnit(unit, retreats));
		} catch (UnitException e)
		{
			throw new ParseException(e);
		}
	}


	/**
	 * Parse out a unit.
	 * The following forms are allowed:
	 * [country] [type] [location]
	 * [country] [type] [region]
	 *
	 * @param aInput  The input string to parse
	 * @return a unit
	 * @throws ParseException
	 */
	private StdUnit parseUnit(String aInput)
		throws ParseException
	{
		assert(aInput != null);
		assert(aInput.length() > 0);

		StringTokenizer t = new StringTokenizer(aInput);
		// Country, type and at least one location token; any further tokens belong to the
		// location.
		if(t.countTokens() < 3)
		{
			throw new ParseException("unit must have country, type and location");
		}


		// first one is country
		String countryText = t.nextToken();
		Country country = map().getCountry(countryText);
		if(country == null)
		{
			throw new ParseException
				("unknown unit country: " + countryText);
		}


		// second one is type
		String typeText = t.nextToken();
		Unit.Type type = Unit.Type.parse(typeText);
		if(type == null)
		{
			throw new ParseException
				("unknown unit type: " + typeText);
		}


		// third one and onwards represent location
		StringBuffer s = new StringBuffer();
		// Location names may hold spaces; the tokens are rejoined with single spaces, leaving a
		// trailing space.
		while( t.hasMoreTokens() )
		{
			s.append( t.nextToken() );
			s.append(" ");
		}

		Location loc = map().getLocation( s.toString(), type );
		if(loc == null)
		{
			throw new ParseException("unknown unit location: " + s);
		}


		try
		{
			// The location was looked up for this type, but the constructor still rejects a type
			// mismatch.
			return new StdUnit(country, type, loc);
		} catch (UnitException e)
		{
			throw new ParseException(e);
		}
	}

}
