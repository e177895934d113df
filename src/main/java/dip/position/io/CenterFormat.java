package dip.position.io;

import dip.map.Country;
import dip.map.Map;
import dip.map.Province;
import dip.position.OwnershipException;
import dip.position.Position;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * This input/output format is Diplomacy data that defines the set of
 * supply centers controlled by each Country.
 * 
 * The format of the file is:
 * [countryAbbrev:] [provName1], [provName2], [...], [provNameN]
 * Examples:
 * AUS: Bud, Tri, Vie
 * ENG: Edi, Lon
 * 
 */
public class CenterFormat extends DataFormat
{
	private final Position mPosition;

	/**
	 * Constructs a CenterFormat source.
	 * 
	 * @param aPosition Position source
	 */
	public CenterFormat(Position aPosition)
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
	
	
	/**
	 * Writes out current Ownership information from the Position object
	 * that this class references.
	 * 
	 * @throws IOException
	 */
	public void write(Writer aWriter)
		throws IOException
	{
		Country country;
		// Only alive countries are written, so centers held by any other country do not appear in
		// the output.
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

		// AUS: Bud, Tri, Vie
		Province prov;
		// first stays true until a center is written, so a country with no centers produces no
		// line at all.
		boolean first = true;

		Iterator i = position().centers(aCountry).iterator();
		while(i.hasNext())
		{
			prov = (Province) i.next();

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

			aWriter.write( prov.abbrev() );
		}

		// break at end of line
		if(!first)
		{
			aWriter.write("\n");
		}

	}
	
	
	/**
	 * 
	 * aItem - country name
	 * aData - province names
	 */
	public void parseLine(String aItem, String[] aData)
    	throws ParseException
	{
		assert(aItem != null);
		assert(aItem.length() > 0);
		assert(aData != null);
		// These input checks hold only with assertions enabled.
		assert(aData.length != 0);

		// get the country
		Country country = map().getCountry(aItem);
		if(country == null)
		{
			throw new ParseException("unknown country: " + aItem);
		}

		// get and translate each province
		Province prov;
		for(int i = 0; i < aData.length; i++)
		{
			assert(aData[i] != null);
			assert(aData[i].length() > 0);

			prov = map().getProvince(aData[i]);
			if(prov == null)
			{
				throw new ParseException("unknown province: " + aData[i]);
			}

			try
			{
				// Owners are set one at a time; if a later province fails, the earlier ones on the
				// line stay assigned.
				position().setOwner(prov, country);
			} catch (OwnershipException e)
			{
				throw new ParseException(e);
			}
		}
	}

}
