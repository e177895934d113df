package dip.eval;

import dip.map.Country;
import dip.phase.Phase;
import dip.phase.PhaseView;

import java.util.List;

/**
 * Make goals for a specific strategic plan
 */
public abstract class Planner extends PhaseView
{
	public Planner(Phase phase, Country ourCountry)
	{
		super(phase, ourCountry);
	}
	
	// Public methods
	// ----------------------------------------------------------------------------------------
	/** What strategy is being followed. */
	public abstract String desc();

	public String toString()
	{
		return desc();
	}

	// Calculating stuff
	// ----------------------------------------------------------------------------------------
	/** Make the recommendations. */
	public abstract List calculate();
}
