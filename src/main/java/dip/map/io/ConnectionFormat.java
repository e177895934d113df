/*
 * Reads one connection line into the shared map: the item names the source location, and each data
 * field names a target that is resolved with the source's default location type and then linked
 * from the source. An unknown name or a rejected connection ends the line with a ParseException.
 */
package dip.map.io;

import dip.map.Location;
import dip.map.Map;
import dip.map.MapStructureException;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

/**
 *  An implementation of DataFormat that parses Location connection information.
 */
class ConnectionFormat extends DataFormat {
   private final Map mMap;
   
   
   /**
    *  Standard Constructor, takes &lt;code&gt;Map&lt;/code&gt; reference.
    */
   protected ConnectionFormat(Map aMap) {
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
	 assert (aItem != null);
	 assert (aItem.length() > 0);
	 assert (aData != null);
	 assert (aData.length > 0);
	 
	 // get Location
	 Location fromloc = map().getLocation(aItem);
	 if(fromloc==null) {
	 	throw new ParseException("unknown province location: "+aItem);
	 }
	 // Taken from the source unit type, so every target on this line is resolved with the same
	 // location type.
	 Location.Type defaulttype = fromloc.unitType().defaultLocation();
	 assert defaulttype != null;
	 
	 // add Connections
	 for(int i=0; i<aData.length; i++) {
	 	assert (aData[i] != null);
	 	assert (aData[i].length() > 0);
		
		Location toloc = map().getLocation(aData[i], defaulttype);
		if(toloc==null) {
			throw new ParseException("unknown province location: "+aData[i]);
		}
		else {
			try {
				// If this throws, the loop stops, and connections already added for earlier
				// entries on this line stay in the map.
				fromloc.addConnection(toloc);
			}
			catch(MapStructureException mse) {
				throw new ParseException(mse);
			}
      }
	 }
   }
   
}
