/*
 * Resolves text and fill colours for countries and provinces. It first looks for per-object
 * overrides in two hash maps, keyed by Country, Province or Province.Type, and otherwise falls
 * back to built-in defaults. Province lookups try the province itself, then its type, then a fixed
 * fallback. Country lookups try the override, then a static table indexed by country index. The
 * constructor seeds a fill colour for each of the five province types from one of two palettes.
 */
package dip.map.gui;

import dip.map.Country;
import dip.map.Province;

import java.awt.Color;
import java.util.HashMap;

public class MapColours {
    /**
     * Override maps for text and fill colours. The setters accept any Object, so provinces, types
     * and countries share one map per colour kind.
     */
    private final HashMap mTextColours = new HashMap();
    private final HashMap mFillColours = new HashMap();

    // start define default colours

    // indexed by country index
    private static final Color[] sDefaultCountryFill = new Color[] {
        new Color(205,  0,  0),     // red 3
        new Color(205,  0,205),     // magenta 3
        new Color( 00,255,255),     // cyan 1
        new Color( 64, 64, 64),     // gray 25
        new Color( 00,255,  0),     // green 1,
        new Color( 00,  0,255),     // blue 1
        new Color(255,255,  0),     // yellow 1
    };

    // indexed by country index
    private static final Color[] sDefaultCountryText = new Color[] {
        Color.white,
        Color.white,
        Color.black,
        Color.white,
        Color.black,
        Color.white,
        Color.black,
    };


    /**
     * true selects tinted type fills; false selects greys and white.
     */
    public MapColours(boolean aPrettyBackground) {
        setDefaultProvinceTypeColours(aPrettyBackground);
    }


    protected void setTextColour(Object obj, Color clr) {
        assert obj != null;
        assert clr != null;

        // A later call with the same key replaces the earlier colour.
        mTextColours.put( obj, clr);
    }

    protected void setFillColour(Object obj, Color clr) {
        assert obj != null;
        assert clr != null;

        mFillColours.put( obj, clr);
    }

    public Color textColour(Country aCountry) {
        assert aCountry != null;

        Color clr = (Color) mTextColours.get(aCountry);
        if (clr != null) {
            return clr;
        }

        // Without an override, only country indexes 0 to 6 have an entry in the seven-element
        // default tables.
        return sDefaultCountryText[aCountry.index()];
    }

    public Color fillColour(Country aCountry) {
        assert aCountry != null;

        Color clr = (Color) mFillColours.get(aCountry);
        if (clr != null) {
            return clr;
        }

        return sDefaultCountryFill[aCountry.index()];
    }


    private void setDefaultProvinceTypeColours(boolean aPrettyBackground) {
        if (aPrettyBackground) {
            // Single-coast and multicoast provinces get the same fill, so all coastal land looks
            // alike.
            setFillColour(Province.WATER, new Color(205, 232, 255));
            setFillColour(Province.CANAL, new Color(205, 255, 205));
            setFillColour(Province.SINGLECOAST, new Color(205, 255, 153));
            setFillColour(Province.MULTICOAST, new Color(205, 255, 153));
            setFillColour(Province.INLAND, new Color(153, 255, 153));
        }
        else {
            setFillColour(Province.WATER, new Color(232,232,232));
            setFillColour(Province.CANAL, new Color(244,244,244));
            setFillColour(Province.SINGLECOAST, Color.WHITE);
            setFillColour(Province.MULTICOAST, Color.WHITE);
            setFillColour(Province.INLAND, Color.WHITE);
        }

    }



    public Color textColour(Province aProvince) {
        assert aProvince != null;

        Color clr = (Color) mTextColours.get(aProvince);
        if (clr != null) {
            return clr;
        }

        // Falls back to the province's type. The constructor sets no text colours, so without
        // overrides this ends at black.
        clr = (Color) mTextColours.get(aProvince.type());
        if (clr != null) {
            return clr;
        }

        return Color.BLACK;
    }


    public Color fillColour(Province aProvince) {
        assert aProvince != null;

        Color clr = (Color) mFillColours.get(aProvince);
        if (clr != null) {
            return clr;
        }

        clr = (Color) mFillColours.get(aProvince.type());
        if (clr != null) {
            return clr;
        }

        // Null when neither the province nor its type has a fill. The constructor gives each of
        // the five built-in types a fill.
        return null;
    }

}
