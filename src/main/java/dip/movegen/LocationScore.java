package dip.movegen;

import dip.map.Location;
import dip.map.Province;

/**
 * Class for checking occupation of locations.
 */
public class LocationScore extends Score {
   private final Location mLocation;
   /**
    * The default is 1.0. A negative ratio makes the descriptions read "not occupying".
    */
   private double mRatio = 1.0;
   
   public LocationScore(PossibleOrder order, Location loc, double ratio) {
      super(order);
      assert loc != null;
      mLocation = loc;
      mRatio = ratio;
   }
   
   public LocationScore(PossibleOrder order, Location loc) {
      this(order,loc,1.0);
   }
   
   /**
    * Gets the target Location of this Score.
    */
   public Location location() {
      assert mLocation != null;
      return mLocation;
   }
   
   /**
    * Gets the Province which the location of this score is in.
    */
   public Province scoreProv() {
      return location().province();
   }
   
   // DEFAULT VALUE: 1.0
   public double ratio() {
      return mRatio;
   }
   
   public void setRatio(double newRatio) {
      mRatio = newRatio;
   }
   
   // There is no chance of failure or success in this type of Order.
   protected Result result() {
      // A ratio of 1.0 means the result does not scale the score.
      assert Result.NA.ratio() == 1.0;
      return Result.NA;
   }
   
   // returns number multiplied by ratio
   protected int baseValue() {
      // The cast truncates toward zero: 0.5 times 7 gives 3, and -0.5 times 7 gives -3.
      return (int)(ratio() * evaluator().overallScore(location()));
   }
   
   /**
    * Checks that all fields of PossibleOrder are equal.
    */
   public boolean equals(Object o) {
      if(!super.equals(o)) return false;
      final LocationScore other = (LocationScore) o;
      // Locations are compared by identity, and ratios must be exactly equal.
      return this.location() == other.location() && this.ratio() == other.ratio();
   }
   
   public int hashCode() {
      // Combines the same fields that equals compares.
      return super.hashCode() ^ location().hashCode() ^ new Double(ratio()).hashCode();
   }
   
   public String shortDesc() {
      final StringBuffer sb = new StringBuffer();
      sb.append((ratio() >= 0.0) ? "occupy " : "not occupying ");
      sb.append(location().toString());
      appendShortValue(sb);
      return sb.toString();
   }
   
   public String longDesc() {
      final StringBuffer sb = new StringBuffer();
      sb.append((ratio() >= 0.0) ? "occupy " : "not occupying ");
      sb.append(location().toString());
      appendLongValue(sb);
      return sb.toString();
   }
   
}
