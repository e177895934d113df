package dip.movegen;

/**
 * An exception class that is thrown when Order Generation fails.
 */
public class GenerationException extends Exception {
   
   /**
    * Create an Exception.
    */
   public GenerationException(String aMessage) {
      super(aMessage);
   }

   /**
    * Create an Exception. 
    */
   public GenerationException(Exception aException) {
      // Wraps a lower-level failure as the cause, so generation reports a single exception type.
      super(aException);
   }
   
   /**
    * Create an Exception.
    */
   public GenerationException(String aMessage, Exception aException) {
      super(aMessage, aException);
   }
}
