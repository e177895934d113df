package dip.map.io;

import dip.map.Country;
import dip.map.Map;
import dip.map.MapStructureException;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

/**
 *  An implementation of DataFormat that parses Country information and adds it to
 *  a Map.
 */
class CountryFormat extends DataFormat {
	private final Map mMap;
	
	
   /**
    *  Standard Constructor.
    */
	protected CountryFormat(Map aMap) {
	 assert(aMap!=null);
		mMap = aMap;
	}
	
	
   /**
    *  Returns the associated Map.
    */
   protected Map map() {
	 assert(mMap!=null);
	 return mMap;
   }
   
   
   /**
    *  Parses a single line.
    */   
   public void parseLine(String aItem, String[] aData) throws ParseException {
	 assert (aItem  != null);
	 assert (aItem.length() > 0);
	 assert (aData != null);
	 assert (aData.length != 0);
	 
	 // Layout: item is the country key, data[0] the full name, data[1] the possessive name, and
	 // data[2..] alternate names. Too few items adds nothing.
	 if(aData.length<2) {
	 	throw new ParseException("must have country full name, possessive name and optional alternate names");
	 }
	 
	 Country country = new Country(aItem, aData[0], aData[1]);
	 
	 // The country is added before its alternate names. If an alternate name fails, the country
	 // stays in the map.
	 try {
		 map().addCountry(country);
	 }
	 catch(MapStructureException mse) {
	 	throw new ParseException(mse);
	 }
	 
	 // alternate country names (if any)
	 for(int i=2; i<aData.length; i++) {
	 	assert (aData[i] != null);
	 	assert (aData[i].length() > 0);
		try {
	 		map().addCountryName(country, aData[i]);
		} catch(MapStructureException mse) {
			throw new ParseException(mse);
		}
	 }
   }

}
