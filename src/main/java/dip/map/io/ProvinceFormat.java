package dip.map.io;

import dip.map.Country;
import dip.map.Map;
import dip.map.MapStructureException;
import dip.map.Province;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

/**
 *  An implementation of DataFormat that parses Province information for a Map.
 *
 */
class ProvinceFormat extends DataFormat {
   private final Map mMap;
   
   
   /**
    *  Standard Constructor, takes &lt;code&gt;Map&lt;/code&gt; reference.
    */
   protected ProvinceFormat(Map aMap) {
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
	 assert (aData.length != 0);
	 
	 // Layout: item is the province key, data[0] the full name, data[1] the type, data[2] the
	 // supply-center field, and data[3..] alternate names.
	 if(aData.length<3) {
	 	throw new ParseException("must have province name, type and supply center");
	 }
	 
	 // get the Province Type
	 Province.Type ptype;
	 if( (aData[1]==null) || (aData[1].length()==0) ) {
	 	throw new ParseException("missing province type: "+aData[1]);
	 }
	 ptype = Province.Type.parse(aData[1]);
	 if(ptype==null) {
	 	throw new ParseException("invalid province type: "+aData[1]);
	 }
	 
	 boolean isSC = false;	// is this Province a Supply Center?
	 Country homeSC = null;	// the Province's home country, if a SC
	 
	 // "-" means not a supply center, and "@" means a supply center with no home country. Any
	 // other value must name a country already in the map, so countries must be parsed before
	 // provinces.
	 if( (aData[2]==null) || (aData[2].length()==0) ) {
	 	throw new ParseException("missing supply center status/ownership: "+aData[2]);
	 }
	 else if (aData[2].equals("-")) {	// not-a-supply center
	 	isSC = false;
	 }
	 else {
	 	isSC = true;
	 	if(aData[2].equals("@")) {		// supply center, but no ownership
	 		homeSC = null;
	 	}
	 	else {						// supply center with ownership by Country
			homeSC = map().getCountry(aData[2]);
			if(homeSC==null) {
				throw new ParseException("unknown country for home SC: "+aData[2]);
			}
	 	}
	 }
	 
	 // if we reach here, we can create the Province
	 try {
		 // All validation is done before construction, so a bad type or country adds nothing. A
		 // failure after addProvince leaves the province in the map with only some of its names.
		 Province prov = new Province(aItem, aData[0], ptype, isSC);
		 
		 // add the Province to Map
		 map().addProvince(prov);
		 
		 // add any Province alternate names
		 for(int i=3; i<aData.length; i++) {
	 		assert (aData[i] != null);
	 		assert (aData[i].length() > 0);
			map().addProvinceName(prov, aData[i]);
		 }
		 
		 // add to Country's home supply centers (if any)
		 if(homeSC!=null) {
			 homeSC.addHomeCenter(prov);
		 }
		 
	 }
	 catch(MapStructureException mse) {
	 	throw new ParseException(mse);
	 }
	 	
   }
   
}
