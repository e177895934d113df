package dip.map.io;

import dip.map.Map;
import dip.map.MapStructureException;
import dip.map.Province;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

/**
 *  An implementation of DataFormat that parses Province Coast information.
 */
class CoastFormat extends DataFormat {
   /**
    * Every line of the coast section resolves its province through this map, so provinces must be
    * added to it first.
    */
   private final Map mMap;
   
   
   /**
    *  Standard Constructor, takes &lt;code&gt;Map&lt;/code&gt; reference.
    */
   protected CoastFormat(Map aMap) {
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
	 
	 // get Province
	 Province prov = map().getProvince(aItem);
	 // A name with no province in the map fails the line before any coast is added.
	 if(prov==null) {
	 	throw new ParseException("unknown province: "+aItem);
	 }
	 
	 // add Coasts
	 try {
		// Each data item is one coast. A failing coast ends the line, but coasts added earlier
		// from it stay on the province.
		for(int i=0; i<aData.length; i++) {
		 assert (aData[i] != null);
		 assert (aData[i].length() > 0);
		 prov.addCoast(aData[i]);   	 	
		} 	 
	 }
	 catch(MapStructureException mse) {
	 	throw new ParseException("Invalid coast",mse);
	 }
   }
   
}
