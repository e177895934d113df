package dip.movegen;

import dip.eval.Evaluator;
import dip.order.Order;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of PossibleRemove orders that constitute a wholesale
 * order set for the builds phase.
 */
public class TentativeRemoves extends TentativeOrders
{
   
   
   // Constructors ///////////////////////////////////////////////////////////


   public TentativeRemoves(String name, Evaluator evaluator)
   {
      super(name, evaluator);
      // Valid only in a builds phase for a country that owes orders.
      assert phase().orderType() == Order.BUILDS;
      assert phase().areOrdersRequired(ourCountry() );
   }
   
   
   
   // Methods ///////////////////////////////////////////////////////////////
   
   
   /**
    * Returns an unmodifiable List<StdUnit> of units being removed via
    * orders in this object. Contained units are unique.
    */
   public List orderedUnits()
   {
      List units = new ArrayList();
      
      for(Iterator i = orders().iterator(); i.hasNext(); )
      {
         // Every order here must be a PossibleRemove, or the cast throws ClassCastException.
         PossibleRemove remove = (PossibleRemove) i.next();
         
         StdUnit newunit = remove.unit();
         // Each unit may be removed at most once.
         assert !units.contains(newunit);
         units.add(newunit);
      }
      
      return Collections.unmodifiableList(units);
   }
}
