package dip.util.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.table.AbstractTableModel;

/**
 * A table model of a set of Properties: one row for each property,
 * sorted by name, with the columns Property and Value.
 */
public class PropertiesModel extends AbstractTableModel {
    private final Properties mProperties;
    private final List mNames;

    public PropertiesModel(Properties aProperties) {
        assert aProperties != null;

        mProperties = aProperties;
        mNames = new ArrayList(aProperties.stringPropertyNames());
        Collections.sort(mNames);
    }

    public int getRowCount() {
        return mNames.size();
    }

    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int aColumn) {
        return (aColumn == 0) ? "Property" : "Value";
    }

    public Object getValueAt(int aRow, int aColumn) {
        String name = (String) mNames.get(aRow);
        return (aColumn == 0) ? name : mProperties.getProperty(name);
    }
}
