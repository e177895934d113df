package dip.analysis.gui;

import dip.analysis.Analysis;
import dip.analysis.AnalysisList;

import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table Model for an AnalysisList.
 *
 */
public class AnalysisListModel extends AbstractTableModel
{
	private AnalysisList mDisplayedList = null;
	/**
	 * The observer is kept in a field so that setList can remove the same instance it added; a new
	 * observer object would not match in deleteObserver.
	 */
	private Observer mListObserver = new Observer()
	{
		public void update(Observable o, Object arg)
		{
			assert(o == mDisplayedList) : o;
			sLogger.debug("Received analysis list update: " + arg);
			fireTableDataChanged();
		}
	};

	public AnalysisListModel(AnalysisList aList)
	{
		super();
		setList(aList);
	}
	
	public void setList(AnalysisList aNewList)
	{
		// Returning early when the list is unchanged, including null to null, keeps the observer
		// from being registered twice and skips a needless table refresh.
		if(aNewList == mDisplayedList)
			return;
		
		// Detach from the old list first, or its later updates would still refresh this table.
		if(mDisplayedList != null)
			mDisplayedList.deleteObserver(mListObserver);

		mDisplayedList = aNewList;

		if(mDisplayedList != null)
			mDisplayedList.addObserver(mListObserver);
		
		fireTableDataChanged();
	}

	/**
	 * Gets the number of columns.
	 */
	public int getColumnCount()
	{
		return 2;
	}

	/**
	 * Gets the number of rows.
	 */
	public int getRowCount()
	{
		// always have at least 1 row (even if nothing to display)
		if(mDisplayedList == null)
			return 1;
		
		// An empty list still reports one row, which getValueAt fills with the "None" placeholder.
		if(mDisplayedList.count() == 0)
			return 1;
		
		return mDisplayedList.count();
	}

	/**
	 * Gets the column header name.
	 * @param col Column of the Entry
	 * @return a String
	 */
	public String getColumnName(int col)
	{
		switch(col)
		{
			case 0: return "Analysis";
			case 1: return "Result";
		}

		assert(false) : col;
		return null;
	}

	/**
	 * Gets the value at the specified coordinate.
	 * 
	 * @param row Row of the Entry
	 * @param col Column of the Entry
	 * @return the analysis description or details, a placeholder
	 * String, or null
	 */
	public Object getValueAt(int row, int col)
	{
		if(mDisplayedList == null)
			return (col == 0 ? "Not Available" : null);

		if(mDisplayedList.count() == 0)
			return (col == 0 ? "None" : null);

		Analysis analysis = mDisplayedList.get(row);
		assert(analysis != null);

		switch(col)
		{
			case 0:
				return analysis.desc();
			case 1:
				return analysis.details();
			default:
				assert(false) : col;
				return null;
		}
	}

	static private final Logger sLogger = Logger.getLogger(AnalysisListModel.class);
}
