/*
 * Applies the key/value lines of a variant's info section to the Variant passed in at
 * construction. NAME sets the variant's display name, and MAP looks up a map by name and attaches
 * it. Extra data items, unknown keys, and variant or map errors all surface as ParseException.
 */
package dip.variant.io;

import dip.map.MapException;
import dip.map.MapFactory;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;
import dip.variant.Variant;
import dip.variant.VariantException;

import java.util.Arrays;

class VariantInfoFormat extends DataFormat {
    private final Variant mVariant;
    
    public VariantInfoFormat(final Variant aVariant) {
        super();
        assert aVariant != null;
        mVariant = aVariant;
    }
    
    private Variant variant() {
        assert mVariant != null;
        return mVariant;
    }

    public void parseLine(final String aItem, final String[] aData)
    throws ParseException {
        assert aItem != null && aItem.length() > 0;
        assert aData != null && aData.length > 0;
        
        // Each key takes exactly one value, and this is checked before the key is examined, so
        // even a valid key with two values fails here.
        if(aData.length != 1) {
            throw new ParseException("too many data items: " + Arrays.toString(aData));
        }
        
        assert aData[0] != null && aData[0].length() > 0;
        
        // Keys are compared ignoring case, so "name" and "Name" both match.
        if(aItem.equalsIgnoreCase("NAME")) {
            try {
                variant().setDisplayName(aData[0]);
            } catch(VariantException e) {
                throw new ParseException(e);
            }
        } else if(aItem.equalsIgnoreCase("MAP")) {
            try {
                // Both a lookup failure from MapFactory and a rejection from setMap are wrapped as
                // ParseException.
                variant().setMap(MapFactory.get(aData[0]));
            } catch(MapException e) {
                throw new ParseException(e);
            } catch(VariantException ve) {
                throw new ParseException(ve);
            }
        } else {
            // unknown
            throw new ParseException("unknown info item: " + aItem);
        }
    }
}
