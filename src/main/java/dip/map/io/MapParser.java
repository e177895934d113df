package dip.map.io;

import dip.map.Map;
import dip.util.io.LineParser;
import dip.util.io.Parser;

import java.io.Reader;

/**
 * An implementation of {@link dip.util.io.Parser} that parses a Reader and creates
 * a valid {@link dip.map.Map}
 */
public class MapParser extends Parser {
  private final Map mMap;
  
  /**
   * Standard Constructor
   */
 public MapParser(Map aMap, Reader aInput, String aDisplayFilename) {
	 super(aInput, aDisplayFilename);
	 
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
    * Retrieves the LineParser associated with aSection
    */
  protected LineParser getLineParser(String aSection) {
	  assert(aSection!=null);
	  assert(aSection.length()>0);
	  
	  // The info header must match one of these two spellings exactly and is case-sensitive. Other
	  // sections match by prefix, so "COUNTRY" and "COUNTRIES" both select CountryFormat.
	  if( aSection.equals("MAP:INFO") ||
	  	  aSection.equals("MAP: INFO") ) {
	  	return new MapInfoFormat(mMap);
	  }
	  else if( aSection.startsWith("COUNTR")) {
	 	 return new CountryFormat(mMap);
	  }
	  else if( aSection.startsWith("PROVINCE")) {
	 	 return new ProvinceFormat(mMap);
	  }
	  else if( aSection.startsWith("COAST")) {
	 	 return new CoastFormat(mMap);
 	  }
	  else if( aSection.startsWith("CONNECTION")) {
	 	 return new ConnectionFormat(mMap);
	  }
	  else if( aSection.startsWith("DRAWING")) {
	 	 return new DrawingFormat(mMap);
	  }
	  else {
      // An unrecognized section yields null, and the Parser decides how to handle it.
      return null;
   }
  }
 
 }
