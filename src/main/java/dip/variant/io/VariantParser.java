package dip.variant.io;

import dip.position.io.CenterFormat;
import dip.position.io.UnitFormat;
import dip.util.io.LineParser;
import dip.util.io.ParseException;
import dip.util.io.Parser;
import dip.variant.Variant;
import dip.variant.VariantException;

import java.io.Reader;

/**
 * A Parser for Variants
 * 
 */
public class VariantParser extends Parser {
    private final Variant mVariant;
    
    public VariantParser(final Variant aVariant, final Reader aInput, final String aDisplayFilename) {
        super(aInput, aDisplayFilename);
        assert aVariant != null;
        mVariant = aVariant;
    }
    
    public Variant variant() {
        assert mVariant != null;
        return mVariant;
    }
    
    /**
     * Gets a LineParser for the specified section
     * 
     * @param aSection the section name
     * @return a LineParser for the corresponding section, or null
     * if that section is unknown.
     */
    protected LineParser getLineParser(final String aSection) throws ParseException{
        assert aSection != null && aSection.length() > 0;
        
        // Section names are case-sensitive here, unlike info item names; only these two spellings
        // of the info section are accepted.
        if(aSection.equals("VARIANT:INFO") || aSection.equals("VARIANT: INFO")) {
            return new VariantInfoFormat(variant());
        } else if(aSection.startsWith("CENTER")) {
            try {
                // Centers and units are both loaded into the variant's start position.
                return new CenterFormat(variant().createStartPosition());
            } catch(VariantException e) {
                // Rethrown so parsing reports a single exception type.
                throw new ParseException(e);
            }
        } else if(aSection.startsWith("UNIT")) {
            try {
                return new UnitFormat(variant().createStartPosition());
            } catch(VariantException e) {
                throw new ParseException(e);
            }
        } else {
            // assume we don't know about this section
            return null;
        }
    }
}
