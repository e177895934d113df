package dip.analysis.todo;

import dip.analysis.Analysis;
import dip.analysis.AnalysisManager;
import dip.analysis.Parameters;
import dip.game.GamePhase;
import dip.order.Order;
import dip.phase.Phase;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

/**
 * Makes deltas of several FearAnalysis results
 *
 */
public class FearDeltaAnalysis extends Analysis
{
	private FearSummaryAnalysis mCurrent = null;

	// shift back in game time:
	private FearSummaryAnalysis mPrevMinor = null;
	private FearSummaryAnalysis mPrevMoves = null;
	private FearSummaryAnalysis mPrevYear  = null;
	
	
	/**
	 * Constructor.
	 */
	public FearDeltaAnalysis()
	{
		super(Analysis.POSITION);
	}

	/**
	 * Returns a short useful name for the Analysis
	 */
	public String shortName()
	{
		return "FearDelta";
	}
	
	/**
	 * Returns a long useful name for the Analysis
	 */
	public String longName()
	{
		return "Fear Factor Delta";
	}

	/**
	 * We need a null country to be valid
	 */
	public boolean loadParameters(Parameters aParameters)
	{
		if(!super.loadParameters(aParameters))
			return false;
		// Parameters that name a country are rejected; this analysis covers all countries.
		if(ourCountry() != null)
			return false;
		
		return true;
	}

	/**
	 * Perform the calculation, including sub-Analyses.
	 */
	public boolean calculate()
	{
		// The first phase has no history to compare against.
		if(phase().previousPhase() == null)
			return false;

		mCurrent = (FearSummaryAnalysis)
			AnalysisManager.create(FearSummaryAnalysis.class, new Parameters(phase()));
		// Without the current summary there is nothing to compare against, so the calculation
		// fails.
		if(mCurrent == null)
		{
			sLogger.warn(this + " can't create FearSummaryAnalysis");
			return false;
		}

		Phase prev = phase().previousPhase();
		assert (prev != null);

		// The minor comparison is made only when the previous phase is not a movement phase.
		if(prev.orderType() != Order.MOVES)
		{
			mPrevMinor = (FearSummaryAnalysis)
				AnalysisManager.create(FearSummaryAnalysis.class, new Parameters((GamePhase) prev));
		}
		
		prev = phase().previousMovePhase();
		if(prev != null)
		{
			mPrevMoves = (FearSummaryAnalysis)
				AnalysisManager.create(FearSummaryAnalysis.class, new Parameters((GamePhase) prev));
		}
		else
		{
			sLogger.warn(phase() + " has previous phases but no previous movement phase");
		}

		prev = phase().previousYearPhase();
		if(prev != null)
		{
			mPrevYear = (FearSummaryAnalysis)
				AnalysisManager.create(FearSummaryAnalysis.class, new Parameters((GamePhase) prev));
		}

		// The calculation succeeds if at least one historical summary exists; the others stay null
		// and their getters return null.
		if(mPrevMinor == null && mPrevMoves == null && mPrevYear == null)
		{
			sLogger.warn(phase() + " could not generate historical analysis for comparison");
			return false;
		}

		return true;
	}
	
	/**
	 * The current set of FearAnalysii
	 */
	public FearSummaryAnalysis getCurrent()
	{
		return mCurrent;
	}
	
	/**
	 * The previous set of FearAnalysii
	 */
	public FearSummaryAnalysis getPrevMinor()
	{
		return mPrevMinor;
	}
	
	/**
	 * The previous set of FearAnalysii
	 */
	public FearSummaryAnalysis getPrevMoves()
	{
		return mPrevMoves;
	}
	
	/**
	 * The previous set of FearAnalysii
	 */
	public FearSummaryAnalysis getPrevYear()
	{
		return mPrevYear;
	}

	/**
	 * Creates the Display Window
	 */
	protected JComponent createDisplayWnd()
	{
		return new FearSummaryWnd(this);
	}

	static private final Logger sLogger = Logger.getLogger(FearDeltaAnalysis.class);
}
