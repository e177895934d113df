package dip.movegen;

import dip.eval.Evaluator;
import dip.map.Province;
import dip.order.Order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of PossibleBuild and PossibleWaive orders that constitute
 * a wholesale order set.
 */
public class TentativeBuilds extends TentativeOrders
{
   
   
   // Constructors ///////////////////////////////////////////////////////////


   public TentativeBuilds(String name, Evaluator evaluator)
   {
      super(name, evaluator);
      // Valid only in a builds phase for a country that owes orders.
      assert phase().orderType() == Order.BUILDS;
      assert phase().areOrdersRequired(ourCountry());
   }
   
   
   
   // Methods ///////////////////////////////////////////////////////////////
   
   
   /**
    * Returns an unmodifiable List<Province> containing provinces that have
    * at least one unit being built there. Contained provinces are
    * unique.
    */
   public List busyProvinces()
   {
      List busy = new ArrayList();
      
      for(Iterator i = orders().iterator(); i.hasNext(); )
      {
         PossibleOrder order = (PossibleOrder) i.next();

         if(order instanceof PossibleBuild)
         {
            PossibleBuild build = (PossibleBuild) order;
            Province newprov = build.unit().province();
            // Each province may receive at most one build. Every non-build order must be a waive,
            // and waives add no province.
            assert !busy.contains(newprov);
            busy.add(newprov);
            continue;
         }
         assert order instanceof PossibleWaive;
      }

      // A fresh list is built on every call, so later adds are not reflected in a list already
      // returned.
      return Collections.unmodifiableList(busy);
   }
}
