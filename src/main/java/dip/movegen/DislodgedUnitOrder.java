package dip.movegen;

import dip.position.DislodgedUnit;

/**
 *  The base class for Possible Orders of the retreat phase, which order one
 *  dislodged unit (retreat, disband, disband and rebuild).
 *  It is the retreat-phase counterpart of {@link MainUnitOrder}.
 */
abstract class DislodgedUnitOrder extends PossibleOrder {
   private final DislodgedUnit mUnit;
   
   /**
    *  Base constructor.
    */
   public DislodgedUnitOrder(TentativeRetreats orderEvaluator, DislodgedUnit unit) {
      super(orderEvaluator);
      assert unit != null;
      // The dislodged unit must already be in the position when the order is built.
      assert position().dislodgedUnits().contains(unit): unit;
      mUnit = unit;
   }
   
   /**
    *  Gets the dislodged unit of this order.
    */
   public DislodgedUnit unit() {
      assert mUnit != null;
      return mUnit;
   }
   
   /**
    * Equal if the classes are the same and the units are equal.
    */
   public boolean equals(Object o) {
      if(o==null) return false;
      if(o.getClass() != this.getClass()) return false;
      return this.unit().equals(((DislodgedUnitOrder) o).unit());
   }
   
   public int hashCode() {
      return unit().hashCode();
   }
}
