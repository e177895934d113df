package dip.movegen;

import dip.eval.Evaluator;
import dip.order.Order;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of MainUnitOrders that constitute a wholesale order set.
 * 
 * A particular unit can appear in this object in 3 ways:
 * 1) As the main unit of an order, ordered to move or hold.
 * 2) As a supporting unit of an order.
 * 3) As a convoying unit of an order.
 */
public class TentativeMoves extends TentativeOrders
{
   
   
   // Constructors ///////////////////////////////////////////////////////
   
   
   public TentativeMoves(String name, Evaluator evaluator)
   {
      super(name, evaluator);
      assert phase().orderType() == Order.MOVES;
   }


   // Methods ////////////////////////////////////////////////////////////////////


   /**
    * Returns the MainUnitOrder (PossibleMove or PossibleHold) in this object
    * where the supplied unit is the main (or only) actor in the order.
    *
    * @return the order with the supplied unit as the main unit, otherwise null.
    */
   public MainUnitOrder getMain(StdUnit aUnit)
   {
      assert aUnit != null;

      for(Iterator i = orders().iterator(); i.hasNext(); )
      {
         // Every order here must be a MainUnitOrder, or the cast throws ClassCastException.
         MainUnitOrder order = (MainUnitOrder) i.next();

         // The first match in insertion order wins.
         if(order.isMainUnit(aUnit) )
         {
            return order;
         }
      }
      return null;
   }



   /**
    * Returns any order in this object involving (as a main,
    * assisting, or convoying unit) the supplied unit.
    * @return the first order involving the supplied unit, otherwise null.
    */
   public MainUnitOrder getAny(StdUnit aUnit)
   {
      assert aUnit != null;
      
      for(Iterator i = orders().iterator(); i.hasNext(); )
      {
         MainUnitOrder order = (MainUnitOrder) i.next();

         if(order.isInvolved(aUnit) )
         {
            return order;
         }
      }
      return null;
   }
   
   
   
   /**
    * Returns the first order in this object that involves the supplied
    * unit in any way other than as the main unit of a hold.
    *
    * @return the order where the supplied unit is involved (wsf, for example),
    *   otherwise null if the supplied unit is only the main unit of a hold
    *   order or there is no order involving the supplied unit.
    */
   public MainUnitOrder getNonIdle(StdUnit aUnit)
   {
      for(Iterator i = orders().iterator(); i.hasNext(); )
      {
         MainUnitOrder order = (MainUnitOrder) i.next();

         if(order.isInvolved(aUnit) )
         {
            // Supporting or convoying makes a unit busy.
            if(order.isMainUnit(aUnit) == false)
            {
               return order;
            }

            // Being the main unit of a move makes a unit busy. Being the main unit of a hold does
            // not, so the search goes on, because the unit may still support another order.
            if(order instanceof PossibleHold == false)
            {
               return order;
            }
         }
      }
      return null;
   }
   
   
   
   /**
    * From a list of units, keeps those that are not involved in any
    * order in this object.
    *
    * @param aInputUnits a non-null List<StdUnit> (basically, of all
    *    of a country's units).
    * @return a List<StdUnit> of units in aInputUnits that are free
    *    to move in this object.
    */
   public List movableUnits(List aInputUnits)
   {
      assert aInputUnits != null;
      
      if(aInputUnits.isEmpty() )
      {
         // The empty result is immutable while a non-empty result is a modifiable ArrayList, so
         // callers must not modify what they get back.
         return Collections.EMPTY_LIST;
      }
      
      List goodunits = new ArrayList();
      
      for(Iterator i = aInputUnits.iterator(); i.hasNext(); )
      {
         StdUnit unit = (StdUnit) i.next();
         
         // getAny scans every order, so the cost is the number of units times the number of
         // orders.
         if(getAny(unit) == null)
         {
            // A duplicate in aInputUnits trips this assertion.
            assert !goodunits.contains(unit);
            goodunits.add(unit);
         }
      }
      
      return goodunits;
   }
   
   
   
   /**
    * Filters a list of units to those that can assist. This means they
    * are not doing anything besides an idle hold.
    *
    * @param aInputUnits a non-null List<StdUnit> (basically, of all
    *    of a country's units).
    * @return a List<StdUnit> of units in aInputUnits that can
    *    assist in this object.
    */
   public List canAssistUnits(List aInputUnits)
   {
      assert aInputUnits != null;
      
      if(aInputUnits.isEmpty() )
      {
         return Collections.EMPTY_LIST;
      }
      
      List goodunits = new ArrayList();
      
      for(Iterator i = aInputUnits.iterator(); i.hasNext(); )
      {
         StdUnit unit = (StdUnit) i.next();
         
         if(getNonIdle(unit) == null)
         {
            // A duplicate in aInputUnits trips this assertion.
            assert !goodunits.contains(unit);
            goodunits.add(unit);
         }
      }
      
      return goodunits;
   }
   
   
   /**
    * Returns an unmodifiable List<Province> of the destination provinces of
    * orders in this object, plus the provinces of their supporters and
    * convoyers.
    *
    * @return a List<Province> of destination provinces
    */
   public List destProvinces()
   {
      List provinces = new ArrayList();
      
      for(Iterator i = this.orders().iterator(); i.hasNext(); )
      {
         MainUnitOrder order = (MainUnitOrder) i.next();
         // Provinces are not deduplicated, so one province can appear several times.
         provinces.add(order.destProv() );
         
         for(Iterator u = order.supporters().iterator(); u.hasNext(); )
         {
            StdUnit unit = (StdUnit) u.next();
            provinces.add(unit.province() );
         }
         
         for(Iterator u = order.convoyers().iterator(); u.hasNext(); )
         {
            StdUnit unit = (StdUnit) u.next();
            provinces.add(unit.province() );
         }
      }
      
      return Collections.unmodifiableList(provinces);
   }
}
