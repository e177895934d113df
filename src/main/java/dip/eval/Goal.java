package dip.eval;

import dip.map.Country;
import dip.position.Position;

/**
 *  Something a map would like to do
 */
public abstract class Goal implements Comparable, Cloneable
{
	private final Country mOurCountry;
	/**
	 * Always overwritten by the constructor. Priority must stay non-negative.
	 */
	private double mPriority = 1.0;
	private Evaluator mEvaluator = null;

	/**
	 * Object.clone gives a shallow copy that shares the country and the current evaluator
	 * reference.
	 */
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	// Constructors
	// ----------------------------------------------------------------------------------------
	protected Goal(Country ourCountry, double priority)
	{
		assert ourCountry != null;
		mOurCountry = ourCountry;
		mPriority = priority;
	}


	// getting info
	// ----------------------------------------------------------------------------------------
	public Country ourCountry()
	{
		assert mOurCountry != null;
		return mOurCountry;
	}

	public double priority()
	{
		assert mPriority >= 0.0;
		return mPriority;
	}

	protected void setPriority(double aNewPriority)
	{
		assert aNewPriority >= 0.0;
		mPriority = aNewPriority;
	}


	// Comparable
	// ----------------------------------------------------------------------------------------
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}
		
		if (getClass() != o.getClass())
		{
			return false;
		}

		Goal other = (Goal)o;
		// Countries compare by identity. Subclasses narrow equality further, and hashCode must
		// stay consistent with it.
		return ourCountry() == other.ourCountry();
	}

	public int hashCode()
	{
		return ourCountry().hashCode();
	}

	/** Actually compares scores. */
	public int compareTo(Object o)
	{
		Goal other = (Goal)o;
		assert evaluator() == other.evaluator();
		// Sorts descending by score. Both goals must belong to the same evaluator so their scores
		// are comparable.
		return other.score() - score();		// high scores first
	}


	// Evaluating Goals
	// ----------------------------------------------------------------------------------------
	/** Evaluate this goal for this Evaluator, to get a score. */
	public void evaluate(Evaluator aEvaluator)
	{
		assert aEvaluator != null;
		// Must be called before score(), position() or anything using the evaluator.
		mEvaluator = aEvaluator;
	}

	/** Return whether this goal has been evaluated. */
	public boolean isEvaluated()
	{
		return mEvaluator != null;
	}

	public Evaluator evaluator()
	{
		assert mEvaluator != null;
		return mEvaluator;
	}

	public Position position()
	{
		return evaluator().position();
	}


	// Calculating Scores
	// ----------------------------------------------------------------------------------------
	/**
	 * Value of this goal if everything else was equal.
	 */
	public abstract int score();

	public abstract String shortDesc();

	public abstract String longDesc();

	public abstract String details();

	public String toString()
	{
		return longDesc();
	}

}
