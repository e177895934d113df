package dip.position.io;

import dip.map.Country;
import dip.map.Location;
import dip.map.Map;
import dip.map.Unit;
import dip.position.Position;
import dip.position.StdUnit;
import dip.position.UnitException;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * This input/output format is Diplomacy data that defines the set of
 * units controlled by each Country at the time a Position is saved.
 * 
 * The format of the file is:
 * [countryAbbrev:] [unitType1] [locName1], [unitType2] [locName2], [...]
 * 
 * Examples:
 * AUS: A Ser, F AEG, A Rum, A War
 * ENG: F Lon, F Por, A Gas, A Spa
 * 
 */
public class UnitFormat extends DataFormat
{
	private final Position mPosition;
	
	
	public UnitFormat(Position aPosition)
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
	 * Writes out the units of each alive country from the Position object
	 * that this class references.
	 * 
	 * @throws IOException
	 */
	public void write(Writer aWriter)
		throws IOException
	{
		Country country;
		// Only alive countries are written, so units of any other country do not appear in the
		// output.
		Iterator i = position().aliveCountries().iterator();
		while(i.hasNext())
		{
			country = (Country) i.next();
			writeCountry(aWriter, country);
		}
	}


	private void writeCountry(Writer aWriter, Country aCountry)
		throws IOException
	{
		assert(aWriter != null);
		assert(aCountry != null);

		// AUS: A Ser, F AEG
		StdUnit unit;
		// A country with no units produces no line at all.
		boolean first = true;

		Iterator i = position().units(aCountry).iterator();
		while(i.hasNext())
		{
			// Every unit returned by units(aCountry) must be a StdUnit, or this cast throws
			// ClassCastException.
			unit = (StdUnit) i.next();

			if(first)
			{
				aWriter.write( aCountry.abbrev() );
				aWriter.write(": ");
				first = false;
			}
			else
			{
				aWriter.write(", ");
			}

			aWriter.write( unit.type().code() );
			aWriter.write(" ");
			aWriter.write( unit.location().shortDesc() );
		}

		// break at end of line
		if(!first)
		{
			aWriter.write("\n");
		}

	}


	// ******************** PARSING *************************** //


	/**
	 * Parses Unit data.
	 * The format of each line is:
	 * { country }: { unittype1 } { location1 }, { unittype2 } { location2 }, etc.
	 * 
	 * aItem - country name
	 * aData - unit type name and location name pairs
	 */
	public void parseLine(String aItem, String[] aData)
    	throws ParseException
	{
		assert(aItem != null);
		assert(aItem.length() > 0);
		assert(aData != null);
		assert(aData.length > 0);

		// get the country
		Country country = map().getCountry(aItem);
		if(country == null)
		{
			throw new ParseException("unknown country: " + aItem);
		}

		// get and translate each (unittype location) pair
		for(int i = 0; i < aData.length; i++)
		{
			assert(aData[i] != null);
			assert(aData[i].length() > 0);

			try
			{
				// Units are added one at a time, so a failure leaves the earlier units of this
				// line in the Position.
				parseUnit(aData[i], country);
			} catch (UnitException e)
			{
				throw new ParseException(e);
			}
		}

	}
	

	/**
	 * Parse out a StdUnit
	 * Note that contents of aData do *not* include the country.
	 * Format is:
	 *
	 * unittype provname
	 * unittype provname/coast
	 * unittype reginame
	 */
	private void parseUnit(String aData, Country aCountry)
		throws ParseException, UnitException
	{
		assert(aData != null);
		assert(aData.length() > 0);
		assert(aCountry != null);

		// get type
		int pos = aData.indexOf(' ');
		if(pos == -1)
		{
			throw new ParseException("should have both unit type and location: " + aData);
		}

		Unit.Type type = Unit.Type.parse( aData.substring(0, pos) );		
		if(type == null)
		{
			throw new ParseException("unknown unit type: " + aData);
		}

		// get the location
		String provlocname = aData.substring(pos + 1);

		Location location = map().getLocation(provlocname, type);
		if(location == null)
		{
			throw new ParseException
				( "unknown province location: "
				+ provlocname
				);
		}

		// addUnit() may throw UnitException; parseLine() turns it into a ParseException.
		position().addUnit( new StdUnit(aCountry, type, location) );
	}

}
