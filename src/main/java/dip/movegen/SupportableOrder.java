package dip.movegen;

import dip.order.HoldOrder;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.ResultNote;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An order that can be supported by someone else.
 *
 */
abstract class SupportableOrder extends MainUnitOrder {

   // invariants:
   //  mSupporters != null
   //  for each supporter in mSupporters
   //    canReceiveSupportFrom(supporter) == true

   private final List mSupporters;


   // Constructors //////////////////////////////////////////////////////////


   /** Creates a new SupportableOrder with no supporters. */
   public SupportableOrder(TentativeMoves orderEvaluator, StdUnit mainUnit) {
      // A shared immutable empty list means "no supporters", so supporters() never returns null
      // and callers can iterate without a null check.
      super(orderEvaluator, mainUnit);
      mSupporters = Collections.EMPTY_LIST;
   }


   /**
    * Creates a new SupportableOrder. The list of supporters is presumed to be
    * sorted.
    */
   public SupportableOrder(TentativeMoves orderEvaluator, StdUnit mainUnit,
                           List supporters) {
      super(orderEvaluator, mainUnit);
      // The list is kept as given. Each entry is expected to pass canReceiveSupportFrom, and the
      // list to be sorted, but neither is checked here; areSupportersSorted can verify the order.
      mSupporters = supporters;
   }




   // Methods ///////////////////////////////////////////////////////////////


   /** Returns a non-null List of supporting units. */
   public List supporters() {
      assert mSupporters != null;
      return mSupporters;
   }



   /**
    * Can this order make use of support from another unit?
    * @return true if support from another unit is allowed.
    */
   public abstract boolean canUseMoreSupport();



   /**
    * Can the supplied unit support this order.
    * The supporter must not already be involved with this order, and its
    * location must be connected to this order's destProv.
    *
    * @param supporter a non-null StdUnit
    * @return true if the supplied unit is not involved with this order and
    *  is connected to this order's destProv, false otherwise
    */
   public boolean canReceiveSupportFrom(StdUnit supporter) {
      assert supporter != null;
      assert position().units().contains(supporter);
      // A unit already in this order as main unit, supporter or convoyer cannot also support it,
      // and it must be connected to destProv.
      return !isInvolved(supporter) && supporter.location().isConnected(destProv());
   }



   /** Are this order's supporters sorted in strictly ascending order? */
   public boolean areSupportersSorted() {

      // Empty and single-element lists are trivially sorted.
      if(supporters().size() <= 1) {
         return true;
      }

      Iterator i = supporters().iterator();
      StdUnit prev = (StdUnit) i.next();
      StdUnit next;

      while(i.hasNext()) {
         next = (StdUnit) i.next();

         // ">= 0" also rejects equal neighbours, so a duplicate supporter makes the list count as
         // unsorted.
         if( prev.compareTo(next) >= 0) {
            return false;
         }
         prev = next;
      }

      return true;
   }



   /**
    * Create a new SupportableOrder derived class with this order's unit,
    * orderEvaluator, and the specified supporter.
    */
   public abstract SupportableOrder createSupportedClone(StdUnit newSupporter);



   /**
    * Creates a List that contains the existing supporters plus the supplied unit.
    * So, if supporter is A PAR, the total support would be B BEL + A PAR.
    * The supplied unit must not already be involved with this unit, and
    * it must be connected to this order's destination.
    */
   protected List buildSupportList(StdUnit newSupporter) {
      assert newSupporter != null;
      assert position().units().contains(newSupporter);
      assert canReceiveSupportFrom(newSupporter);

      // Both branches return a list that cannot be modified.
      if(supporters().isEmpty() ) {
         return Collections.singletonList(newSupporter);
      }

      List list = new ArrayList();
      list.addAll(supporters());
      // The new supporter goes at the end, so the result stays sorted only if it compares greater
      // than every existing supporter.
      list.add(newSupporter);

      return Collections.unmodifiableList(list);
   }



   /** Appends the support descriptions into sb. */
   public void appendSupportDesc(StringBuffer sb) {
      assert sb != null;
      boolean first = true;

      for(Iterator i = supporters().iterator(); i.hasNext(); ) {
         StdUnit supporter = (StdUnit) i.next();
         // " wsf " comes before the first supporter and ", " before each later one.
         sb.append(first ? " wsf " : ", ");

         // Countries are compared by reference. The country abbreviation is written only for a
         // supporter owned by another country.
         if(supporter.country() != mainUnit().country()) {
            sb.append(supporter.country().abbrev());
            sb.append(' ');
         }

         sb.append(supporter.type().code());
         sb.append(' ');

         sb.append(supporter.location().shortDesc());
         first = false;
      }
   }


   /**
    * Issues orders for the supporters.
    *
    * @param orders non-null orderset, input/output variable
    * @param sequence the sequence number of this order
    * @param orderNumber is incremented as assisting orders are added
    * @throws OrderException if outstanding orders conflict with this one
    */
   protected void issueAssistingOrders(OrderSet orders, int sequence, int orderNumber) throws OrderException {
      assert orders != null;
      assert orders.position() == phase().position();

      for(Iterator i = supporters().iterator(); i.hasNext(); ) {
         StdUnit unit = (StdUnit) i.next();

         // orderNumber is a local copy, so the caller's counter is unchanged. With sequence 3 and
         // orderNumber 0, two supporters get "#3-1: ..." and "#3-2: ...".
         String desc = "#" + sequence + "-" + ++orderNumber + ": " + details();

         Order prevorder = orders.getOrder(unit.province());

         if(prevorder != null) {
            // throw exception if prev order is anything other than a hold
            // prevorder could be an identical order added previously (bad!)
            if( !(prevorder instanceof HoldOrder) ) {
               throw new OrderException(this + " support by " + unit + " conflicts with " + prevorder);
            }
         }

         Order neworder = createSupportOrder(unit);
         // This legality check runs only when assertions are enabled.
         assert neworder.checkLegal() == null;
         orders.addOrder(neworder,
                         new ResultNote(desc));
      }
   }



   /** Generates an order that will work for the specified (adjacent) unit */
   protected abstract Order createSupportOrder(StdUnit forUnit);
}
