/*
 * Pairs a Planner with a priority and describes the pair as the planner's description, " @", then
 * the priority formatted as a percent.
 */
package dip.eval;

import dip.util.io.Format;

/**
  *  Tracks information about a used plan.
 */
public class UsedPlan {
	private final Planner mPlanner;
	private final double mPriority;
	
	public UsedPlan(Planner planner, double priority) {
		assert planner != null;
		mPlanner = planner;
		mPriority = priority;
	}
	
	
	public Planner planner() {
		assert mPlanner != null;
		return mPlanner;
	}
	
	final double priority() {
		return mPriority;
	}
	
	
	public String desc() {
		StringBuffer sb = new StringBuffer();
		sb.append(planner().desc());
		sb.append(" @");
		sb.append(Format.asPercent(priority()));
		return sb.toString();
	}
	
	/**
	 * Equal only for the exact same class, equal planners and exactly matching double priorities.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false; 
		} else if (this.getClass() != o.getClass()){
			return false;
		}
		UsedPlan other = (UsedPlan)o;
		// @see Planner#equals(Object)
		return (planner().equals(other.planner())) && (priority() == other.priority());
	}
	
	public int hashCode() {
		throw new UnsupportedOperationException("not implemented yet");
	}

}
