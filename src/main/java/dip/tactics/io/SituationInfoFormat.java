/*
 * Reads the situation's info section, where each item carries exactly one value. NAME sets the
 * display name, MAP loads a map by name and POWER picks a country on that map. POWER looks the
 * country up in the map already set, so MAP must come earlier in the section.
 */
package dip.tactics.io;

import dip.map.Country;
import dip.map.MapException;
import dip.map.MapFactory;
import dip.tactics.Situation;
import dip.tactics.SituationException;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

import java.util.Arrays;

class SituationInfoFormat extends DataFormat {
    private final Situation mSituation;

    public SituationInfoFormat(Situation aSituation) {
        assert aSituation != null;
        mSituation = aSituation;
    }

    private Situation situation() {
        assert mSituation != null;
        return mSituation;
    }

    @Override
    public void parseLine(String aItem, String[] aData) throws ParseException {
        assert aItem != null;
        assert aItem.length() > 0;
        assert aData != null;
        assert aData.length > 0;

        // More than one value is an error; the extra values are not dropped.
        if (aData.length != 1) {
            throw new ParseException("too many data items: " + Arrays.toString(aData));
        }

        assert aData[0] != null;
        assert aData[0].length() > 0;

        // Item names are compared ignoring case, and any other item name is rejected.
        if (aItem.equalsIgnoreCase("NAME")) {
            situation().setDisplayName(aData[0]);

        } else if (aItem.equalsIgnoreCase("MAP")) {
            try {
                situation().setMap(MapFactory.get(aData[0]));
            } catch (MapException e) {
                // Map and situation errors are wrapped so the caller sees one exception type for a
                // bad line.
                throw new ParseException(e);
            }

        } else if (aItem.equalsIgnoreCase("POWER")) {
            if (situation().map() == null) {
                throw new ParseException("Need map before power");
            }
            Country power = situation().map().getCountry(aData[0]);
            if (power == null) {
                throw new ParseException("Unknown country: " + aData[0]);
            }
            try {
                situation().setPower(power);
            } catch (SituationException e) {
                throw new ParseException(e);
            }

        } else {
            throw new ParseException("unknown info item: " + aItem);
        }
    }
}
