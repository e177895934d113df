/*
 * An abstract table model for a square country-by-country grid. Rows and data columns both follow
 * a private copy of the country list, and an extra column 0 holds each row's country name.
 * Subclasses supply the value of each cell for a pair of countries.
 */
package dip.map.gui;

import dip.map.Country;
import dip.map.Map;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class CountryTableModel extends AbstractTableModel {
    private final List mCountries;

    public CountryTableModel(List aCountries) {
        assert aCountries != null;
        assert aCountries.size() > 0;

        // The list is copied, so later changes to the caller's list do not reshape the table.
        mCountries = new ArrayList(aCountries);
    }

    public CountryTableModel(Map aMap) {
        this(aMap.countries());
    }


    public int getColumnCount() {
        // With 7 countries there are 7 rows and 8 columns, and column c > 0 maps to country c-1.
        return mCountries.size() + 1; // extra first column
    }

    public int getRowCount() {
        return mCountries.size();
    }

    public String getColumnName(int col) {
        if (col == 0) {
            // The name column has no header text.
            return null;
        }

        Country country = (Country) mCountries.get(col-1);
        return country.fullName();
    }

    public Object getValueAt(int row, int col) {
        Country rowcountry = (Country) mCountries.get(row);
        assert rowcountry != null;

        if (col == 0) {
            // first column for row name
            return rowcountry.fullName();
        }

        Country colcountry = (Country) mCountries.get(col-1);
        assert colcountry != null;

        return getValueAt(rowcountry, colcountry);
    }

    // sub classes must implement this method
    protected abstract Object getValueAt(Country aRowCountry, Country aColCountry);
}
