package dip.map.io;

import dip.map.Map;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

import java.util.Arrays;

/**
 *  An implementation of DataFormat that parses Map information and adds it to
 *  a Map.
 */
class MapInfoFormat extends DataFormat {
   private final Map mMap;
   
   
   /**
    *  Standard Constructor, takes &lt;code&gt;Map&lt;/code&gt; reference.
    */
   protected MapInfoFormat(Map aMap) {
   	assert(aMap != null);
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
	 assert (aData.length != 0);
	 
	 // Each info item takes exactly one value.
	 if(aData.length!=1) {
	 	throw new ParseException("too many data items: "+Arrays.toString(aData));
	 }
	 
	 // Keys match case-insensitively. Only NAME and DRAWSTYLE are known, and the DRAWSTYLE value
	 // must pass parsePositiveInt.
	 if(aItem.equalsIgnoreCase("NAME")) {
	 	map().setDisplayName(aData[0]);
	 }
    else if( aItem.equalsIgnoreCase("DRAWSTYLE") ) {
			map().setDrawStyle( parsePositiveInt(aData[0]) );
    }
	 else {
	 	throw new ParseException("unknown info item: "+aItem);
	 }
   }
    
}
