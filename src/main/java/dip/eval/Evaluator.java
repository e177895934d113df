package dip.eval;

import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.phase.Phase;
import dip.phase.PhaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  Given a list of goals and plans, evaluate the map
 * <p>
 * Evaluate maps using some base rules and individual planners.
 * The base rules are for evaluating a territory as it stands.
 * <p>
 * The individual planners make goals and estimate bonuses for the map to meet these goals.
 * For example, a planner may make some goals to contain a specific nation, which will increase
 * the bonus for controlling certain areas, decrease the bonus for being uncontrolled, yet
 * decrease the bonus for certain areas where this conflicts with other goals. The planner can
 * also add penalties for holding areas which could lead to us meeting our enemies eventually.
 * Planners can also just make a threat to attack or defend at some set strength.
 * <p>
 * The final list of goals and planners used in the evaluator is returned so that
 * units can later on decide which goal to satisfy.
 */
public class Evaluator extends PhaseView
{
	// Constructors
	// ----------------------------------------------------------------------------------------
	/**  Make an evaluator which does nothing. */
	public Evaluator(Phase phase, Country ourCountry)
	{
		super(phase, ourCountry);
	}
	
	/** Make an evaluator for trying out a single goal. */
	public Evaluator(Phase phase, Goal testGoal)
	{
		super(phase, testGoal.ourCountry());
		addGoals(Collections.singletonList(testGoal));
	}
		

	// Miscellaneous
	// ----------------------------------------------------------------------------------------
	/** Calculate the base value of a province, without goals or filters */
	public int baseValue(Province prov, Country ourCountry)
	{
		assert prov != null;
				
		// A non-null country adds the home bonus only for its own home centres. Home and normal
		// values go in separate caches because the same province scores differently in each.
		if (ourCountry != null && ourCountry.isHomeCenter(prov))
		{
			if (mHomeProvValue == null)
			{
				// Caches are sized and built on first use, one slot per province, indexed by
				// prov.index().
				mHomeProvValue = new int[map().provinces().size()];
			}
			return baseValueCalc(mHomeProvValue, prov, true);
		}
		else
		{
			if (mNormalProvValue == null)
			{
				mNormalProvValue = new int[map().provinces().size()];
			}
			return baseValueCalc(mNormalProvValue, prov, false);
		}
	}
	
	/** Get it from the cache, or calculate the value. */
	private int baseValueCalc(int[] valueCache, Province prov, boolean isHomeCenter)
	{
		assert valueCache != null;
		assert valueCache.length == map().provinces().size();
		assert prov != null;
				
		// maybe no need to synchronize this? (could calc an "extra" time, but wouldn't stomp)
		if (valueCache[prov.index()] == 0)
		{
			valueCache[prov.index()] = baseValueCalc(
				prov.isSupplyCenter(), 
				isHomeCenter, 
				prov.nearbyCenterCount(), 
				prov.connections().size()
			);
		}
		return valueCache[prov.index()];
	}
	
	/** Calculate the value based off the parameters. */
	private int baseValueCalc(boolean isSupplyCenter, boolean isHomeCenter, int nearbyCenters, int nearbyConnections)
	{
		// A home centre must also be a supply centre. Connections bound nearby centres from above.
		assert !isHomeCenter || isSupplyCenter;
		assert nearbyCenters >= 0;
		assert nearbyConnections >= nearbyCenters;
		// this doesn't filter out Supply Centers next to conflicts, for redefence that should be handled with goals
		
		int score = 500;
		if (isSupplyCenter)
		{
			// Supply centres are worth twice as much in Fall, when ownership is settled.
			score = score + (phase().type() == Phase.FALL ? 2000 : 1000);
		}
			
		if (isHomeCenter)
		{
			score = score + 1000;
		}
		
		score = score + 100 * nearbyCenters;
		score = score + 50 * nearbyConnections;
		return score;
	}

	/** Cache this briefly so don't need to calulate it every time. */
	private int[] mNormalProvValue = null;
	private int[] mHomeProvValue = null;
	
	/** Calculate the base value of a location, without goals or filters. */
	public int baseValue(Location loc, Country ourCountry)
	{
		assert loc != null;
				
		if (ourCountry != null && ourCountry.isHomeCenter(loc.province()))
		{
			if (mHomeLocValue == null)
			{
				mHomeLocValue = new int[map().locations().size()];
			}
			return baseValueCalc(mHomeLocValue, loc, true);
		}
		else
		{
			if (mNormalLocValue == null)
			{
				mNormalLocValue = new int[map().locations().size()];
			}
			return baseValueCalc(mNormalLocValue, loc, false);
		}
	}

	/** If in cache, use value, otherwise calculate it. */
	private int baseValueCalc(int[] valueCache, Location loc, boolean isHomeCenter)
	{
		assert valueCache != null;
		assert valueCache.length == map().locations().size();
		assert loc != null;
				
		// maybe no need to synchronize this? (could calc an "extra" time, but wouldn't stomp)
		if (valueCache[loc.index()] == 0)
		{
			valueCache[loc.index()] = baseValueCalc(
				loc.province().isSupplyCenter(),
				isHomeCenter,
				Math.min(loc.nearbyCenterCount(), loc.province().nearbyCenterCount()),
				Math.min(loc.connections().size(), loc.province().connections().size())
			);
		}
		return valueCache[loc.index()];
	}

	/** Cache this briefly so don't need to calulate it every time. */
	private int[] mNormalLocValue = null;
	private int[] mHomeLocValue = null;

	/** 
	 * Ratio of value for this location relative to province.
	 * Depends only on the base values of the location and the province.
	 */
	public double locationRatio(Location loc)
	{
		assert loc != null;
		double val;
		
		// A single-location province has the same value as its location, so the ratio is exactly
		// 1.
		if (loc.province().locations().size() == 1)
		{
			assert baseValue(loc, null) == baseValue(loc.province(), null);
			val = 1.0;
		}
		else
		{
			// Both values use a null country, so neither gets the home bonus. Example: a location
			// with 1 nearby centre and 2 connections (700) in a non-SC province with 2 and 4 (900)
			// gives 700/900 ≈ 0.78.
			val = ((double) baseValue(loc, null)) / baseValue(loc.province(), null);
			assert val <= 1.0 : val;
		}
		
		return val;
	}



	// Goals
	// ----------------------------------------------------------------------------------------
	/** The planners that are used. */
	private final List mUsedPlans = new ArrayList();

	/** The goals that are used, sorted rank but not proportion. */
	private final List mGoals = new ArrayList();

	public List usedPlans()
	{
		return Collections.unmodifiableList(mUsedPlans);
	}
	
	public List goals()
	{
		assert mGoals != null;
		return Collections.unmodifiableList(mGoals);
	}

	public Goal findGoal(Goal template)
	{
		assert template != null;
		for (Iterator iterator = mGoals.iterator(); iterator.hasNext();)
		{
			Goal goal = (Goal)iterator.next();
			if (goal.equals(template))
			{
				return goal;
			}
		}
		
		return null;
	}

	/** Calculate goals to meet these new goals. */
	public void addGoals(List aGoals, double aPriority)
	{
		// Each goal's priority is scaled by aPriority. A goal equal to one already held adds its
		// scaled priority to that goal instead of duplicating it.
		assert aGoals != null;
		assert aPriority >= 0.0;
		
		// loop through goals
		for (Iterator iterator = aGoals.iterator(); iterator.hasNext();)
		{
			Goal inputgoal = (Goal)iterator.next();
			assert inputgoal.ourCountry() == ourCountry();
			
			// if goal already exists, add to its priority
			Goal foundgoal = findGoal(inputgoal);
			if (foundgoal != null)
			{
				double newpriority = inputgoal.priority() * aPriority;
				foundgoal.setPriority(foundgoal.priority() + newpriority);
			}
			else
			{
				// otherwise, clone the goal and add it
				try
				{
					// The stored goal is a copy, so the caller's goal keeps its priority and stays
					// unevaluated. Only the copy is bound to this evaluator.
					Goal newgoal = (Goal)inputgoal.clone();
					newgoal.setPriority(newgoal.priority() * aPriority);
					newgoal.evaluate(this);
					mGoals.add(newgoal);
				}
				catch (CloneNotSupportedException e)
				{
					// Goals that refuse cloning are logged and dropped. The rest of the list is
					// still processed.
					sLogger.warn(this + " uncloneable goal: " + inputgoal);
				}
			}
		}
		// Sorting comes after all merges because summed priorities change scores. Every goal here
		// is already evaluated, which score() needs.
		Collections.sort(mGoals);
	}

	/** Convenience routine. */
	public void addGoals(List aGoals)
	{
		assert aGoals != null;
		addGoals(aGoals, 1.0);
	}

	/** Use goals from planner. */
	public void addPlan(Planner planner, double priority)
	{
		assert planner != null;
		assert priority >= 0.0;
		// The plan is recorded even if it yields no goals.
		mUsedPlans.add(new UsedPlan(planner, priority));
		addGoals(planner.calculate(), priority);
	}

	/** Convenience routine. */
	public void addPlan(Planner planner)
	{
		addPlan(planner, 1.0);
	}
	

	// Scores
	// ----------------------------------------------------------------------------------------
	public int overallScore(Province prov)
	{
		assert prov != null;
		return provinceCalc(prov, sOverallCondition);
	}

	public int overallScore(Location loc)
	{
		assert loc != null;
		return locationCalc(loc, sOverallCondition);
	}

	public int attackScore(Province prov)
	{
		assert prov != null;
		return provinceCalc(prov, sAttackCondition);
	}

	public int attackScore(Location loc)
	{
		assert loc != null;
		return locationCalc(loc, sAttackCondition);
	}


	public int defendScore(Province prov)
	{
		assert prov != null;
		return provinceCalc(prov, sDefendCondition);
	}

	public int defendScore(Location loc)
	{
		assert loc != null;
		return locationCalc(loc, sDefendCondition);
	}


	// Retrieving scores
	// ----------------------------------------------------------------------------------------
	private int provinceCalc(Province prov, GoalCondition cond)
	{
		assert prov != null;
		assert cond != null;
		int score = 0;
		
		// Sums every matching goal's value, scaled down by distance from that goal's province.
		for (Iterator iterator = goals().iterator(); iterator.hasNext();)
		{
			Goal goal = (Goal)iterator.next();
			if (goal instanceof ProvinceGoal)
			{
				ProvinceGoal provgoal = (ProvinceGoal)goal;
				if (cond.isInteresting(provgoal))
				{
					score += provgoal.valueOf(prov);
				}
			}
			else
			{
				// Only ProvinceGoal is scored. Other goal types contribute nothing when assertions
				// are off.
				assert false: "unknown goal type";
			}
		}
		
		return score;
	}


	/** Get what needs to be done at a location. */
	public int locationCalc(Location loc, GoalCondition cond)
	{
		assert loc != null;
		assert cond != null;
		int provscore = 0;
		int locscore = 0;
		
		for (Iterator iterator = goals().iterator(); iterator.hasNext();)
		{
			Goal goal = (Goal)iterator.next();
			if (goal instanceof ProvinceGoal)
			{
				ProvinceGoal provgoal = (ProvinceGoal)goal;
				if (cond.isInteresting(provgoal))
				{
					provscore += provgoal.valueOf(loc.province());
					locscore += provgoal.valueOf(loc);
				}
			}
			else
			{
				assert false: "unknown goal type";
			}
		}
		
		// include the value of the province for ranking at similarly rated locations
		int score = (int)(locscore * locationRatio(loc));
		score += provscore / 10;
		return score;
	}

	/** Interface for deciding if we should do something or not, used by Evaluator. */
	private interface GoalCondition
	{
		public boolean isInteresting(ProvinceGoal goal);
	}
	
	private static final GoalCondition sOverallCondition;
	private static final GoalCondition sAttackCondition;
	private static final GoalCondition sDefendCondition;
	private static final Logger sLogger;
	
	static
	{
		sOverallCondition = new GoalCondition()
			{
				public boolean isInteresting(ProvinceGoal goal) 
				{
					return true; 
				}
			};
		sAttackCondition = new GoalCondition()
			{
				public boolean isInteresting(ProvinceGoal goal) 
				{
					return goal.shouldAttack(); 
				}
			};
		sDefendCondition = new GoalCondition()
			{
				public boolean isInteresting(ProvinceGoal goal) 
				{
					return goal.shouldDefend(); 
				}
			};
			
		sLogger = Logger.getLogger(Evaluator.class);

	}
	
}
