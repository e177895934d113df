package dip.map.io;

import dip.map.Map;
import dip.map.gui.DrawableItem;
import dip.map.gui.DrawingException;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

import java.awt.Polygon;

/**
 *  An implementation of DataFormat that parses Drawing information for a Province
 *  or Location.
 *
 */
class DrawingFormat extends DataFormat {
   private final Map mMap;
   
   
   /**
    *  Standard Constructor, takes &lt;code&gt;Map&lt;/code&gt; reference.
    */
   protected DrawingFormat(Map aMap) {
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
	 
	 // Data is read as x,y pairs by index. The pair at 0 is the label position, the pair at 2 is
	 // the unit position, and every later pair is an outline vertex. For example, eight integers
	 // give a label, a unit and a two-point outline.
	 final int LABELPOS 	= 0;
	 final int UNITPOS		= 2;
	 
	 // get Province or Location
	 DrawableItem item     = map().getProvince(aItem);
	 if(item==null) {
	 	item = map().getLocation(aItem);
	 }
	 if(item==null) {
	 	throw new ParseException("unknown province location: "+aItem);
	 }
	 
	 // must be even number of data items
	 if( (aData.length % 2) !=0) {
	 	throw new ParseException("must have an even number of integers");
	 }
	 
	 // parse the drawing data; load into Polygon
	 final Polygon poly = new Polygon();
	 int x;
	 int y;
	 
	 for(int i = 0; i<aData.length; i+=2) {
		 assert (aData[i] != null);
		 assert (aData[i].length() > 0);
		 x = parsePositiveInt(aData[i]);
		 assert (aData[i+1] != null);
		 assert (aData[i+1].length() > 0);  	 	
		 y = parsePositiveInt(aData[i+1]);
		 
		 switch(i) {
		 	case LABELPOS:
		 		item.setLabelPos(x,y);
		 		break;
		 	case UNITPOS:
		 		item.setUnitPos(x,y);
		 		break;
		 	default:
		 		assert (i % 2) == 0;
				poly.addPoint(x,y);
				break;
		 }
	 }
	 
	 // set the outline
	 if(poly.npoints>0) {
	 	try {
	 		item.setOutline(poly);
	 	}
	 	catch(DrawingException de) {
	 		throw new ParseException(de);
	 	}
	 }
     	 	
   }
   
}
