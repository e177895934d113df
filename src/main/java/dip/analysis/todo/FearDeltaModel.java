package dip.analysis.todo;

import dip.map.Country;
import dip.map.gui.CountryTableModel;
import dip.util.gui.DeltaInt;

/**
 * Displays deltas of "Fear Factor"
 *
 */
public class FearDeltaModel extends CountryTableModel
{
	private final FearSummaryAnalysis mCurAnalysis;
	private final FearSummaryAnalysis mPrevAnalysis;


	/**
	 * Constructor
	 */
	public FearDeltaModel(FearSummaryAnalysis curAnalysis, FearSummaryAnalysis prevAnalysis)
	{
		// super runs before the assertions, so a null curAnalysis fails here rather than at the
		// assertion.
		super(curAnalysis.position().aliveCountries());
		assert(curAnalysis != null);
		assert(prevAnalysis != null);
		mCurAnalysis = curAnalysis;
		mPrevAnalysis = prevAnalysis;
	}

	/**
	 * Gets the column Class
	 */
	public Class getColumnClass(int col)
	{
		if(col == 0)
			return super.getColumnClass(col);

		return DeltaInt.class;
	}

	/**
	 * Gets the value at the specified coordinates
	 * @return a DeltaInt, or null on the diagonal
	 */
	protected Object getValueAt(Country aRowCountry, Country aColCountry)
	{
		// A country has no fear delta against itself.
		if(aRowCountry == aColCountry)
			return null;

		int curfear = mCurAnalysis.getFearFactor(aRowCountry, aColCountry);
		int prevfear = mPrevAnalysis.getFearFactor(aRowCountry, aColCountry);

		// Positive means the fear grew. For example, 300 now against 100 before gives +200.
		return new DeltaInt(curfear - prevfear);
	}
}
