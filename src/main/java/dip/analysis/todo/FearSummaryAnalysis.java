package dip.analysis.todo;

import dip.analysis.Analysis;
import dip.analysis.AnalysisManager;
import dip.analysis.Parameters;
import dip.map.Country;

import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Summarize fear factors.
 *
 */
public class FearSummaryAnalysis extends Analysis
{
	// for fear factor calculation
	private FearAnalysis[] mDetails = null;


	/**
	 * Constructor.
	 */
	public FearSummaryAnalysis()
	{
		super(Analysis.POSITION);
	}

	/**
	 * Returns a short useful name for the Analysis
	 */
	public String shortName()
	{
		return "FearSummary";
	}
	
	/**
	 * Returns a long useful name for the Analysis
	 */
	public String longName()
	{
		return "Fear Factor Summary";
	}

	/**
	 * We need a null country to be valid
	 */
	public boolean loadParameters(Parameters aParameters)
	{
		if(!super.loadParameters(aParameters))
			return false;
		// A null country is required; one FearAnalysis is made for every alive country.
		if(ourCountry() != null)
			return false;
		
		return true;
	}

	/**
	 * Perform the calculation.
	 */
	public boolean calculate()
	{
		// The array is sized by all countries and indexed by Country.index(). Slots for eliminated
		// countries stay null and read as 0.
		mDetails = new FearAnalysis[map().countries().size()];
		Iterator countryIter = position().aliveCountries().iterator();
		while(countryIter.hasNext())
		{
			Country country = (Country) countryIter.next();
			FearAnalysis analysis = (FearAnalysis)
				AnalysisManager.create(FearAnalysis.class, new Parameters(phase(), country));
			// A failure for one country is logged and skipped; calculate still returns true.
			if(analysis != null)
				mDetails[country.index()] = analysis;
			else
				sLogger.warn(this + " can not create FearAnalysis for " + country.fullName());
		}
		
		return true;
	}
	
	/**
	 * Gets the Fear factor of aToCountry from the point
	 * of view of aFromCountry.
	 * 
	 * Higher numbers resulting in increased fear.
	 * Returns 0 if no analysis exists for aFromCountry.
	 */
	public int getFearFactor(Country aFromCountry, Country aToCountry)
	{
		assert(aFromCountry != null);
		assert(aToCountry != null);
		
		// The row comes from aFromCountry's analysis, scored against aToCountry's centers.
		FearAnalysis analysis = mDetails[aFromCountry.index()];
		if(analysis == null)
			return 0;

		return analysis.getFearFactor(aToCountry);
	}

	/**
	 * Creates the Display Window
	 */
	protected JComponent createDisplayWnd()
	{
		JTable table = new JTable(new FearSummaryModel(this));
		table.setCellSelectionEnabled(false);
		
		return new JScrollPane(table);
	}

	static private final Logger sLogger = Logger.getLogger(FearSummaryAnalysis.class);
}
