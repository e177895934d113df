/*
 * A Swing combo box whose items are the full names of the map's countries, optionally preceded by
 * a caller-given "all" entry. A selection is turned back into a Country by looking its name up in
 * the map.
 */
package dip.map.gui;

import dip.map.Country;
import dip.map.Map;

import java.awt.Dimension;
import java.util.Iterator;

import javax.swing.JComboBox;

// combo box listing all countries in a map

public class CountryCombo extends JComboBox {
    private final Map mMap;

    public CountryCombo(Map aMap, String aAllWording) {
        assert aMap != null;
        mMap = aMap;

        if (aAllWording != null) {
            assert aAllWording.length() > 0;
            // The "all" label must not resolve to a country, so selectedCountry() returns null
            // while it is selected.
            assert map().getCountry(aAllWording) == null;

            addItem(aAllWording);
        }

        Country country;
        Iterator i = map().countries().iterator();
        while (i.hasNext()) {
            country = (Country) i.next();
            addItem( country.fullName() );
        }
    }

    // get the map used in this combobox
    protected Map map() {
        assert mMap != null;
        return mMap;
    }


    public Dimension getMaximumSize() {
        // Caps the width at the preferred width but keeps the inherited maximum height, so layouts
        // cannot stretch the box sideways.
        return new Dimension(super.getPreferredSize().width, super.getMaximumSize().height);
    }


    public Country selectedCountry() {
        return map().getCountry( (String) getSelectedItem() );
    }

    public void selectCountry(Country aCountry) {
        // A null country leaves the current selection unchanged.
        if (aCountry == null) {
            return;
        }

        setSelectedItem(aCountry.fullName());
    }



}
