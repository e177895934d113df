package dip.movegen;

/**
 *  A Result that chains a Result to the end of a previous Result, factoring
 *  in success chances and value ratios.
 */
public class ChainedResult extends Result {
   
   /**
    *  Create a Chained Result.
    */
   public ChainedResult(Result firstResult, Result thisResult) {
      // Success chances multiply: 0.5 after 0.8 gives 0.4. The value ratio comes from thisResult
      // alone.
      super(thisResult.desc()+" after "+firstResult.desc(),
            (thisResult.successChance() * firstResult.successChance()),
            thisResult.valueRatio());
   }
   
}
