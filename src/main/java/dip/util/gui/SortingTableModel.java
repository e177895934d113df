package dip.util.gui;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 *  This is a TableModel wrapper that permits sorting of rows by
 *  using a TableHeader mouse listener.
 *  
 *  <p>For example, usage is:
 *  <pre>
 *  SortingTableModel wrapper = new SortingTableModel(yourTableModel);
 *  
 *  JTable table = new JTable(wrapper);
 *  wrapper.addMouseListenerToHeader(table);
 *  </pre>
 *  
 *  <p>A couple of additional methods have also been added to facilitate this.
 *  
 */
public class SortingTableModel extends AbstractTableModel implements TableModelListener {
    private final TableModel mBaseModel;
    /**
     * This maps view rows to base rows: mRowIndexes[viewRow] is the base-model row shown at that
     * position. resetIndexes() restores the identity order 0..n-1.
     */
    private int[] mRowIndexes;

    /**
     *  Constructor.
     */
    public SortingTableModel(TableModel aBaseModel) {
        assert aBaseModel != null;

        mBaseModel = aBaseModel;
        // The base model keeps a reference to this wrapper, and each of its change events resets
        // the row mapping.
        mBaseModel.addTableModelListener(this);

        resetIndexes();
    }

    /**
     * Get the base table model, never null.
     */
    public TableModel baseModel() {
        assert mBaseModel != null;
        return mBaseModel;
    }

    /**
     * This is a convenience method that extracts the TableHeader,
     * and adds a "sort upon column click" mouse gesture. 
     * 
     * <p>Sorting is ascending, <b>unless</b> the Ctrl key is
     * held down, in which case descending sort is performed.
     */
    public void addMouseListenerToHeader(final JTable theTable) {
        assert theTable != null;

        theTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // columnAtPoint() gives -1 outside any column, and the conversion keeps -1.
                // Converting to the model index keeps sorting right after the user drags columns
                // around.
                int col = theTable.convertColumnIndexToModel(theTable.columnAtPoint(e.getPoint()));
                if (col != -1) {
                    if (e.getClickCount() == 1) { // sort
                        // sort asc or desc, depending on ctrl state
                        boolean ascending = (e.getModifiers() & InputEvent.CTRL_MASK) == 0;
                        sort(col, ascending); // will fire change                        
                    }
                }
            }
        });
    }

    /**
     * Create a sortable JTable, with header listener.
     */
    public static JTable createSortingJTable(TableModel baseModel) {
        assert baseModel != null;

        SortingTableModel model = new SortingTableModel(baseModel);
        JTable table = new JTable(model);
        model.addMouseListenerToHeader(table);

        return table;
    }

    /**
     * Create a sortable JTable with header listener, returned inside a JScrollPane.
     */
    public static JScrollPane createScrolledSortingJTable(TableModel baseModel) {
        return new JScrollPane(createSortingJTable(baseModel));
    }

    //
    // internals
    //

    private void resetIndexes() {
        mRowIndexes = new int[baseModel().getRowCount()];
        for (int i = 0; i < mRowIndexes.length; i++) {
            mRowIndexes[i] = i;
        }

    }

    /**
     * Any base-model change drops the current sort and returns to natural order. The event is
     * forwarded as received, so its row numbers refer to base rows.
     */
    public void tableChanged(TableModelEvent event) {
        // source probably changed; reset row indexes & inform others
        resetIndexes();
        fireTableChanged(event);
    }

    //
    //   Below here, mere pass-thru's
    //

    private void verifyRowIndexes() {
        // getRowCount() reads the base model, so this catches row-count changes that never reached
        // tableChanged(). It throws instead of indexing with a stale mapping.
        if (mRowIndexes.length != getRowCount())
            throw new IllegalStateException("Row count changed: basemodel has " + getRowCount()
                    + " but have " + mRowIndexes.length);
    }

    public int getColumnCount() {
        return baseModel().getColumnCount();
    }

    public String getColumnName(int col) {
        return baseModel().getColumnName(col);
    }

    public Class getColumnClass(int col) {
        return baseModel().getColumnClass(col);
    }

    public int getRowCount() {
        return baseModel().getRowCount();
    }

    public Object getValueAt(int row, int col) {
        verifyRowIndexes();
        // row is a view row and is translated; col passes through unchanged because columns are
        // never remapped here.
        return baseModel().getValueAt(mRowIndexes[row], col);
    }

    public void setValueAt(Object value, int row, int col) {
        verifyRowIndexes();
        baseModel().setValueAt(value, mRowIndexes[row], col);
    }

    public boolean isCellEditable(int row, int col) {
        verifyRowIndexes();
        return baseModel().isCellEditable(mRowIndexes[row], col);
    }

    /**
     *  Sort by column.
     */
    public void sort(int col, boolean ascending) {
        verifyRowIndexes();

        // generate a random-access list of the rows
        ArrayList list = new ArrayList(mRowIndexes.length);
        // Sorting starts from the current order, not the natural one. Collections.sort is stable,
        // so sorting by B and then by A orders rows by A, with ties ordered by B.
        for (int i = 0; i < mRowIndexes.length; i++) {
            list.add(new Integer(mRowIndexes[i]));
        }

        // do the comparison and sort
        Collections.sort(list, new BaseComparator(col, ascending));

        // now, save the result
        for (int i = 0; i < mRowIndexes.length; i++) {
            Integer o = (Integer) list.get(i);
            mRowIndexes[i] = o.intValue();
        }

        // notify of table change
        this.fireTableDataChanged();
    }

    //  Compares two base-model row indices by the value in the given column.
    private class BaseComparator implements Comparator {
        // the column index we are comparing
        private final int mCol;
        // the sort order
        private final boolean mAscending;

        /**
         * Constructor; all objects are immutable.
         */
        protected BaseComparator(int col, boolean ascending) {
            mCol = col;
            mAscending = ascending;
        }

        public int compare(Object o1, Object o2) {
            // compute the r1 value; if null, then we've got an easy return
            int modrow = ((Integer) o1).intValue();
            Object value1 = baseModel().getValueAt(modrow, mCol);

            // Null sorts first when ascending and last when descending. Non-null values in a
            // column must be mutually Comparable, or the cast below throws ClassCastException.
            if (value1 == null) {
                // return null values as smallest; two nulls are equal
                return (baseModel().getValueAt(((Integer) o2).intValue(), mCol) == null ? 0 : (mAscending ? -1 : 1));
            }

            // get value #2
            modrow = ((Integer) o2).intValue();
            Object value2 = baseModel().getValueAt(modrow, mCol);

            if (value2 == null) {
                // return null values as smallest
                return (mAscending ? 1 : -1);
            }

            // get the difference
            int diff = ((Comparable) value1).compareTo(value2);

            // return diff taking order into account
            return (mAscending ? diff : -diff);
        }
    }

}
