package dip.movegen;

import dip.eval.Evaluator;
import dip.map.Province;
import dip.order.Order;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of PossibleRetreat, PossibleRebuild and PossibleDisband orders
 * that constitute a wholesale order set.
 */
public class TentativeRetreats extends TentativeOrders
{
   
   
   // Constructors ///////////////////////////////////////////////////////////


   public TentativeRetreats(String name, Evaluator evaluator)
   {
      super(name, evaluator);
      assert phase().orderType() == Order.RETREATS;
   }
   
   
   
   // Methods ///////////////////////////////////////////////////////////////
   
   
   /**
    * Returns an unmodifiable List<StdUnit> of units ordered
    * via orders in this object. Contained units are unique.
    */
   public List orderedUnits()
   {
      List units = new ArrayList();
      
      for(Iterator i = orders().iterator(); i.hasNext(); )
      {
         // Every order here must be a DislodgedUnitOrder, or the cast throws ClassCastException.
         DislodgedUnitOrder order = (DislodgedUnitOrder) i.next();

         //# unique
         assert !units.contains(order.unit());
         units.add(order.unit());
      }
      
      return Collections.unmodifiableList(units);
   }
   
   
   
   /**
    * Returns an unmodifiable List<Province> containing provinces that have
    * at least one unit retreating or being rebuilt there. Contained provinces
    * are unique.
    */
   public List busyProvinces()
   {
      List busy = new ArrayList();
      
      for(Iterator i = orders().iterator(); i.hasNext(); )
      {
         PossibleOrder order = (PossibleOrder) i.next();

         // A retreat occupies its destination and a rebuild occupies its rebuild province.
         // Disbands occupy no province.
         if(order instanceof PossibleRetreat)
         {
            PossibleRetreat retreat = (PossibleRetreat) order;
            Province newprov = retreat.destProv();
            // Two units retreating to the same province trip this assertion.
            assert !busy.contains(newprov);
            busy.add(newprov);
            continue;
         }
         if(order instanceof PossibleRebuild)
         {
            PossibleRebuild rebuild = (PossibleRebuild) order;
            Province newprov = rebuild.rebuildProvince();
            // A rebuild into a province already taken by a retreat or another rebuild trips this
            // assertion.
            assert !busy.contains(newprov);
            busy.add(newprov);
            continue;
         }
         assert order instanceof PossibleDisband;
      }
      return Collections.unmodifiableList(busy);
   }
   
   
   
   /**
    * Returns the number of units being disbanded via
    * orders in this object.
    */
   public int disbandCount()
   {
      int count = 0;
      
      for(Iterator i = orders().iterator(); i.hasNext(); )
      {
         PossibleOrder order = (PossibleOrder) i.next();

         // Only disbands are counted; retreats and rebuilds are skipped.
         if(order instanceof PossibleDisband)
         {
            count++;
         }
      }
      return count;
   }
}
