package dip.movegen;

import dip.map.Country;
import dip.map.Location;
import dip.map.Province;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.position.StdUnit;

import java.util.Collections;
import java.util.List;

/**
 *  The base class for Possible Orders that have a main unit (such as Move, Hold)
 *  and possibly a number of supporting and convoyed units.
 */
abstract class MainUnitOrder extends PossibleOrder {
   private final StdUnit mMainUnit;
   
   /**
    *  Base constructor.
    */
   public MainUnitOrder(TentativeMoves orderEvaluator, StdUnit mainUnit) {
      super(orderEvaluator);
      assert mainUnit != null;
      // The main unit must already be in the position when the order is built.
      assert position().units().contains(mainUnit);
      mMainUnit = mainUnit;
   }
   
   /**
    *  Gets the main unit of this Base Order.
    */
   public StdUnit mainUnit() {
      assert mMainUnit != null;
      return mMainUnit;
   }
   
   /**
    *  Gets Country of MainUnit().
    */
   public Country mainCountry() {
      return mainUnit().country();
   }
   
   /**
    *  Checks whether or not the specified Unit is the Main Unit of this Move.
    */
   public boolean isMainUnit(StdUnit unit) {
      assert unit != null;
      return mMainUnit.equals(unit);
   }
   
   /**
    * Gets the Location that the MainUnit() is moving to.
    */
   public abstract Location destLoc();
   
   /**
    *  Gets the Province the main unit is moving to. Might be the same province
    *  it is currently in, such as a Build or Hold order.
    */
   public Province destProv() {
      return destLoc().province();
   }
   
   /**
    *  Gets the number of units involved in this Base Order.
    */
   public int unitCount() {
      // The main unit is always counted. For example, 2 supporters and 1 convoyer give 4, and the
      // base class alone gives 1.
      return 1 + supporters().size() + convoyers().size();
   }
   
   /**
    *  Checks if the specified Unit is recorded as being involved in this Order.
    */
   public boolean isInvolved(StdUnit aUnit) {
      assert aUnit != null;
      return aUnit.equals(mainUnit()) ||
      supporters().contains(aUnit) ||
      convoyers().contains(aUnit);
   }
   
   /**
    *  Gets a list of (wrapped) StdUnits that are supporting this Base Order.
    */
   public List supporters() {
      // Returns a shared immutable empty list that subclasses override, so callers must not add to
      // it.
      return Collections.EMPTY_LIST;
   }
   
   /**
    *  Gets a list of (wrapped) StdUnits convoying this Move.
    */
   public List convoyers() {
      return Collections.EMPTY_LIST;
   }
   
   /**
    * Checks that all fields of PossibleOrder are equal.
    */
   public boolean equals(Object o) {
      if(o==null) return false;
      // Classes must match exactly, so two different order kinds with the same units are never
      // equal.
      if(o.getClass() != this.getClass()) return false;
      final MainUnitOrder other = (MainUnitOrder) o;
      // Lists compare element by element in order, so the same supporters in a different order are
      // unequal.
      return this.mainUnit().equals(other.mainUnit()) &&
      this.supporters().equals(other.supporters()) &&
      this.convoyers().equals(other.convoyers());
   }
   
   public int hashCode() {
      // Uses the same three fields as equals, so equal orders hash alike.
      return mainUnit().hashCode() ^ supporters().hashCode() ^ convoyers().hashCode();
   }
   
   /**
    *  Issues this Move Order to an OrderSet.
    */
   public void issueOrders(OrderSet orders, int sequence) throws OrderException {
      assert orders != null;
      // The OrderSet must belong to this phase's position. The main order is issued first, then
      // the assisting orders from index 0.
      assert orders.position() == phase().position();
      // first issue the main order (first unit)
      issueMainOrder(orders,sequence);
      
      // now issue supporter and convoyer orders
      issueAssistingOrders(orders,sequence,0);
   }
   
   /**
    *  Issue the main unit order of this Base Order to the Orderset.
    */
   protected abstract void issueMainOrder(OrderSet orders, int sequence) throws OrderException;
   
   /**
    *  Issue the assisting unit orders, starting at index &quot;startIndex&quot;.
    */
   protected abstract void issueAssistingOrders(OrderSet orders, int sequence, int startIndex) throws OrderException;
   
}
