/*
 * Base for goals tied to one province. Goal's class-and-country equality is extended with province
 * identity, so Evaluator.findGoal merges repeats for the same province. A goal's score is the
 * evaluator's base value for its province times its priority. valueOf spreads that score to other
 * provinces and locations, shrinking it with distance. Status, owner, unit and any score-bearing
 * text read the position through the evaluator, so evaluate must be called first.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.map.Unit;
import dip.position.ProvStatus;
import dip.util.io.Format;

/**
 *  Something a map would like to do
 */
public abstract class ProvinceGoal extends Goal
{
	private final Province mProvince;

	// Constructors
	// ----------------------------------------------------------------------------------------
	public ProvinceGoal(Country ourCountry, Province province, double priority)
	{
		super(ourCountry, priority);
		assert province != null;
		mProvince = province;
	}


	// getting info
	// ----------------------------------------------------------------------------------------
	public Province province()
	{
		assert mProvince != null;
		return mProvince;
	}

	public ProvStatus provStatus()
	{
		assert isEvaluated();
		return position().provStatus(province(), ourCountry());
	}

	public Country curOwner()
	{
		assert isEvaluated();
		return position().getOwner(province());
	}

	public Unit curUnit()
	{
		assert isEvaluated();
		return position().getUnit(province());
	}


	// Comparable
	// ----------------------------------------------------------------------------------------
	public boolean equals(Object o)
	{
		if (!super.equals(o))
		{
			return false;
		}
		
		// The cast cannot fail here, since super.equals has already required the same concrete
		// class.
		ProvinceGoal other = (ProvinceGoal)o;
		return province() == other.province();
	}

	public int hashCode()
	{
		// Combines country and province, the same fields equals compares, so equal goals hash
		// alike.
		return super.hashCode() ^ province().hashCode();
	}


	// Calculating Scores
	// ----------------------------------------------------------------------------------------
	public String shortDesc()
	{
		StringBuffer s = new StringBuffer();
		s.append(actionWording());
		s.append(" ");
		s.append(province().abbrev());
		if (isEvaluated())
		{
			s.append(" [");
			s.append(score());
			s.append("]");
		}
		return s.toString();
	}

	public String longDesc()
	{
		StringBuffer s = new StringBuffer();
		s.append(actionWording());
		s.append(" ");
		s.append(province().name());
		if (isEvaluated())
		{
			// A null wording drops the bracketed part but still shows the score.
			if (additionalWording() != null)
			{
				s.append(" (");
				s.append(additionalWording());
				s.append(")");
			}
			s.append(" [");
			s.append(score());
			s.append("]");
		}
		return s.toString();
	}

	public abstract String actionWording();
	public abstract String additionalWording();


	// Calculating Scores
	// ----------------------------------------------------------------------------------------
	/**
	 * Value of this goal if there was no competing goals (and support needed).
	 * (returns total value need to go into anything).
	 */
	public int score()
	{
		// For example, a base value of 3000 at priority 0.5 gives 1500; the cast truncates any
		// fraction.
		return (int)(baseScore() * priority());
	}

	private int baseScore()
	{
		return evaluator().baseValue(province(), ourCountry());
	}

	protected abstract boolean shouldAttack();
	protected abstract boolean shouldDefend();

	public String details()
	{
		if (!isEvaluated())
		{
			return "N/A";
		}

		StringBuffer s = new StringBuffer();
		s.append("S=");
		s.append(baseScore());
		// The exact comparison only decides whether the weighted part is shown; any other priority
		// prints as base@ratio=score.
		if (priority() != 1.0)		// stupid double equality
		{
			s.append("@");
			s.append(Format.asRatio(priority()));
			s.append("=");
			s.append(score());
		}
		s.append(" T=");
		if (shouldAttack())
		{
			s.append("A");
		}
		if (shouldDefend())
		{
			s.append("D");
		}
		s.append(" R=");
		s.append(maximumRange());
		s.append("  (");
		s.append(position().nearbyUnits(province()).conflictDesc(ourCountry()));
		s.append(")");
		return s.toString();
	}



	protected int valueOf(Province aProvince)
	{
		assert aProvince != null;
		// Distance is looked up from the given province to this goal's province, so the target
		// itself is at distance zero and gets the full score.
		return scaledValue(score(), aProvince.distances().get(province()));
	}

	protected int valueOf(Location aLocation)
	{
		assert aLocation != null;
		// Locations use their own distance table, which may differ from their province's, for
		// example by unit type.
		return scaledValue(score(), aLocation.distances().get(province()));
	}

	/** Divide the score by 3 for each step of distance, zero beyond the maximum range. */
	private int scaledValue(int score, int distance)
	{
		assert distance >= 0;
		if (distance > maximumRange())
		{
			return 0;
		}
		else
		{
			// With a score of 1500 and a range of at least 2, distance 1 gives 500 and distance 2
			// gives 166 after truncation.
			return (int)(score / Math.pow(3.0, distance));
		}
	}
	
	protected abstract int maximumRange();
}
