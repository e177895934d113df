package dip.movegen;

import dip.position.NearbyUnits;

import java.util.List;

/**
 * Generates a score for a PossibleHold with supporters, a 'supported hold.'
 */
public class SupportedHoldScore extends SimpleHoldScore {

   // instance variables
   private List mSureSupporters = null;
   
   
   // Constructors //////////////////////////////////////////////////////////


   public SupportedHoldScore(PossibleHold order) {
      // The unit being scored is the hold's own main unit.
      super(order, order.mainUnit());
   }
   

   // Accessor Methods //////////////////////////////////////////////////////
   
   /** Return the underlying PossibleHold. */
   protected PossibleHold holdOrder() {
      return (PossibleHold)order();
   }
   
   
   /** Returns the List of supporters. Never null. */
   public List allSupporters() {
      return holdOrder().supporters();
   }
   
   
   /** Returns a (cached) List of sure supporters. */
   public List sureSupporters() {
      if(mSureSupporters == null) {
         // Computed on the first call and reused afterwards, so the score reflects the supporters
         // as they were at that call.
         mSureSupporters = new SupportCalc(position()).sureSupporters(province(), allSupporters());
      }
      return mSureSupporters;
   }


   /**
    * Returns a rating that indicates how safe it is to order the hold
    * represented by this hold object.
    */
   public Result result() {
      
      // With no supporters, the rating is the plain hold rating.
      if(allSupporters().isEmpty() ) {
         return super.result();
      }

      NearbyUnits nearby = position().nearbyUnits(province());
      int allforeign = nearby.foreignNextTo(ourCountry()).size();
      
      // with at most one foreign unit next to the province, support is useless
      if(allforeign <= 1) {
         return Result.USELESS_SUPPORT;
      }


      Result sureResult = null;
      // worst case: only the sure supporters are counted
      int sure = 1 + sureSupporters().size() - allforeign;
      if(sure >= 0) {
         sureResult = isCapture() ? Result.SURE_CAPTURE : Result.SURE_DEFENCE;
      }
      else if(sure == -1) {
         sureResult = isCapture() ? Result.GOOD_CAPTURE : Result.GOOD_DEFENCE;
      }
      else if(sure == -2) {
         sureResult = isCapture() ? Result.OKAY_CAPTURE : Result.OKAY_DEFENCE;
      }
      else { // sure would be less than -2
         sureResult = isCapture() ? Result.WEAK_CAPTURE : Result.WEAK_DEFENCE;
      }
      assert sureResult != null;


      Result allResult = null;
      // all supporters are counted, against the number of unique foreign
      // units next to the province
      int badforeign = nearby.uniqueForeignNextTo(ourCountry());
      // For example, 3 supporters against 3 unique foreign units give 1 + 3 - 3 = 1, which is
      // GOOD. This count can never reach a SURE rating.
      int support = 1 + allSupporters().size() - badforeign;
      if(support >= 0) {
         allResult = isCapture() ? Result.GOOD_CAPTURE : Result.GOOD_DEFENCE;
      }
      else if(support == -1) {
         allResult = isCapture() ? Result.OKAY_CAPTURE : Result.OKAY_DEFENCE;
      }
      else { // support would be less than -1
         allResult = isCapture() ? Result.WEAK_CAPTURE : Result.WEAK_DEFENCE;
      }
      assert allResult != null;


      // The higher ratio wins, and a tie goes to the sure-supporter result.
      return sureResult.ratio() >= allResult.ratio() ? sureResult : allResult;
   }

}
