package dip.analysis.todo;

import dip.map.Country;
import dip.map.gui.CountryTableModel;

/**
 * Table Model that displays the fear factor that one
 * power can project at another.
 *
 */
class FearSummaryModel extends CountryTableModel
{
	private final FearSummaryAnalysis mAnalysis;

	/**
	 * Constructor
	 */
	public FearSummaryModel(FearSummaryAnalysis curAnalysis)
	{
		super(curAnalysis.position().aliveCountries());
		mAnalysis = curAnalysis;
	}

	/**
	 * Gets the value at the specified coordinates
	 * @return an Integer, or null on the diagonal
	 */
	protected Object getValueAt(Country aRowCountry, Country aColCountry)
	{
		// Diagonal cells stay empty.
		if(aRowCountry == aColCountry)
			return null;
		
		// The row country's fear score against the column country.
		return new Integer(mAnalysis.getFearFactor(aRowCountry, aColCountry));
	}
}
