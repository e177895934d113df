package dip.movegen;

import dip.position.NearbyUnits;

import java.util.List;

/**
 * Generates a score for a PossibleMove with supporters, a 'supported move.'
 */
public class SupportedMoveScore extends SimpleMoveScore {
 
   // instance variables
   private List mSureSupporters = null;
   
   
   // Constructors //////////////////////////////////////////////////////////


   public SupportedMoveScore(PossibleMove order) {
      super(order);
   }
   
   
   /** Returns the List of supporters. Never null. */
   public List allSupporters() {
      return moveOrder().supporters();
   }
   
   
   /** Returns a (cached) List of sure supporters. */
   public List sureSupporters() {
      if(mSureSupporters == null) {
         // Cached on the first call and keyed to the destination, not the unit's own province.
         mSureSupporters = new SupportCalc(position()).sureSupporters(destProv(), allSupporters());
      }
      return mSureSupporters;
   }



   /**
    * Returns a rating that indicates how safe it is to order the move
    * represented by this Move object
    */
   public Result thisResult() {
      if(allSupporters().isEmpty() ) {
         return super.thisResult();
      }

      NearbyUnits nearby = position().nearbyUnits(destProv());
      // Foreign units are counted across the area, not only next to the province.
      int allforeign = nearby.foreignInArea(ourCountry());

      // if there are no foreigns, support is useless
      if(allforeign == 0) {
         return Result.USELESS_SUPPORT;
      }
      
      // if there is only one foreign and the move is a protect, support is useless
      if(allforeign == 1 && isProtecting() ) {
         return Result.USELESS_SUPPORT;
      }
      
      
      
      Result sureResult = null;
      // worst case: only the sure supporters are counted
      int sure = sureSupporters().size() - allforeign;
      if(sure >= 0) {
         sureResult = isCapture() ? Result.SURE_CAPTURE : Result.SURE_MOVE;
      }
      else if(sure == -1) {
         sureResult = isCapture() ? Result.GOOD_CAPTURE : Result.GOOD_MOVE;
      }
      else if(sure == -2) {
         sureResult = isCapture() ? Result.OKAY_CAPTURE : Result.OKAY_MOVE;
      }
      else { // sure would be less than -2
         sureResult = isCapture() ? Result.WEAK_CAPTURE : Result.WEAK_MOVE;
      }
      assert sureResult != null;


      Result allResult = null;
      // all supporters are counted, against the number of unique foreign
      // units in the area
      int badforeign = nearby.uniqueForeignInArea(ourCountry());
      // For example, 2 supporters against 3 unique foreign units give -1, which is OKAY. This
      // count tops out at GOOD.
      int support = allSupporters().size() - badforeign;
      if(support >= 0) {
         allResult = isCapture() ? Result.GOOD_CAPTURE : Result.GOOD_MOVE;
      }
      else if(support == -1) {
         allResult = isCapture() ? Result.OKAY_CAPTURE : Result.OKAY_MOVE;
      }
      else { // support would be less than -1
         allResult = isCapture() ? Result.WEAK_CAPTURE : Result.WEAK_MOVE;
      }
      assert allResult != null;


      // The higher ratio wins, and a tie goes to the sure-supporter result.
      return sureResult.ratio() >= allResult.ratio() ? sureResult : allResult;
   }
   
   
   
   /** Returns the word describing the action of this move. */
   protected String actionWording() {
      // Protect is tested first, so a move that both protects and captures is worded "protect".
      if(isProtecting() ) {
         return "protect";
      }
      if(isCapture() ) {
         return "capture";
      }
      return "attack";
   }
}
