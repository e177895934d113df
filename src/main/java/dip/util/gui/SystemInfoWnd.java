/*
 * Builds a panel with a one-line heap memory summary across the top and a scrollable table of the
 * JVM's system properties filling the rest.
 */
package dip.util.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows Java properties in a JTable.
 * 
 */
public class SystemInfoWnd extends JPanel {

    /**
     * Constructor
     */
    public SystemInfoWnd() {
        super(new BorderLayout());

        // report on memory usage.
        {
            final long total = Runtime.getRuntime().totalMemory();
            StringBuffer s = new StringBuffer();
            s.append("Memory: ");
            s.append(total / 1024); // in KB
            s.append("KB (");
            // Multiplying by 100 before dividing keeps integer division from truncating the ratio
            // to 0; for example, 10 MB total with 4 MB free gives 600/10 = 60.
            s.append(100 * (total - Runtime.getRuntime().freeMemory()) / total); // percentage
            s.append("% used), max ");
            s.append(Runtime.getRuntime().maxMemory() / (1024 * 1024)); // in MB
            s.append("MB");

            JLabel label = new JLabel(s.toString());
            label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                    BorderFactory.createEmptyBorder(2, 2, 2, 2)));
            label.setFont(label.getFont().deriveFont(Font.PLAIN));
            add(label, BorderLayout.NORTH);
        }

        // With no constraint given, BorderLayout places the table in CENTER, so it takes all space
        // left below the label.
        add(new JScrollPane(new JTable(new PropertiesModel(System.getProperties()))));
    }
}
