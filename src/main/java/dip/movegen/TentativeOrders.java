package dip.movegen;

import dip.eval.Evaluator;
import dip.map.Country;
import dip.map.Map;
import dip.map.Province;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.phase.Phase;
import dip.position.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A named, scored collection of PossibleOrders for our country, which can
 * be converted into a real OrderSet once marked complete.
 *
 * The term 'OrderSet' always refers to a real OrderSet.
 */

public abstract class TentativeOrders implements Comparable
{


   // instance variables //////////////////////////////////////////////////////

   //# invariants
   //# mName != null
   //# mEvaluator != null
   //# mOrders != null
   //# mRealOrders == null || mRealOrders.position == phase().position

   private final String mName;
   private final Evaluator mEvaluator;
   /**
    * Insertion order matters: getScore lets later orders replace earlier scores, and
    * issueRealOrders numbers orders in this order.
    */
   private final List mOrders = new ArrayList();
   private int mTotalScore = 0;
   private boolean mIsComplete = false;
   /**
    * Set only by markComplete.
    */
   private OrderSet mRealOrders = null;


   // Constructors ///////////////////////////////////////////////////////////


   /**
    * Creates a TentativeOrders.
    *
    * The evaluator's position is asserted to be complete.
    */
   public TentativeOrders(String name, Evaluator evaluator)
   {
      //# invariants
      assert name != null;
      assert name.length() > 0;
      assert evaluator != null;
      assert evaluator.position().isComplete() : evaluator.position();

      mName = name;
      mEvaluator = evaluator;
      // Checked after the fields are assigned, because phase() and ourCountry() read through
      // mEvaluator.
      assert phase().areOrdersRequired(ourCountry() ) : ourCountry();
   }


   // Accessor Methods ///////////////////////////////////////////////////////////


   /**
    * Returns the name
    */
   public String name()
   {
      //# invariants
      assert mName != null;
      assert mName.length() > 0;
      return mName;
   }
   
   
   /**
    * Returns the desc of this particular ordering, including name and score.
    */
   public String desc()
   {
      StringBuffer sb = new StringBuffer();
      
      sb.append(name() );
      sb.append(" [");
      sb.append(totalScore() );
      sb.append("]");
      
      return sb.toString();
   }
   
   
   
   /** Returns a simplified toString() */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      
      sb.append("orderset \"");
      sb.append(name() );
      sb.append("\"");
      
      return sb.toString();
   }



   /**
    * Returns the Evaluator that's being used. Same as the evaluator passed
    * to the constructor.
    */
   public Evaluator evaluator()
   {
      assert mEvaluator != null;
      return mEvaluator;
   }


   public Phase phase()
   {
      return evaluator().phase();
   }
   

   public Position position()
   {
      return evaluator().position();
   }

   public Map map()
   {
      return evaluator().map();
   }


   public Country ourCountry()
   {
      return evaluator().ourCountry();
   }
   
   
   /**
    * Returns an unsorted, unmodifiable list of PossibleOrders. The list may
    * be empty.
    */
   public List orders()
   {
      // This is a read-only view, so later adds show through it.
      return Collections.unmodifiableList(mOrders);
   }
   
   
   /** Add a PossibleOrder and adds its score to the total score. */
   public void add(PossibleOrder order) throws GenerationException
   {
      // Once complete, the real orders are fixed, so further adds would leave them out of step
      // with the score.
      if(isComplete() )
      {
         throw new GenerationException(
           this + " has been marked complete");
      }

      //# invariants
      assert order != null;
      // The order must have been generated against a collection equal to this one.
      assert equals(order.existingOrders() );
      assert mOrders.contains(order) == false;
              
      // The score is added once, when the order is added, and is never recalculated.
      mTotalScore += order.totalScore();
      mOrders.add(order);
   }



   public boolean equals(Object o)
   {
      if(o == null)
      {
         return false;
      }
      // The classes must match exactly, so a TentativeMoves never equals a TentativeBuilds.
      if(this.getClass() != o.getClass() )
      {
         return false;
      }
      
      TentativeOrders other = (TentativeOrders) o;
      
      // Evaluators must be the same instance.
      if( this.evaluator() != other.evaluator() )
      {
         return false;
      }
      
      if(this.totalScore() != other.totalScore() )
      {
         return false;
      }
      
      // Without this, a set would equal a larger one that holds all its orders.
      if(this.orders().size() != other.orders().size() )
      {
         return false;
      }
      
      for(Iterator i = this.orders().iterator(); i.hasNext(); )
      {
         PossibleOrder order = (PossibleOrder) i.next();
         if( other.orders().contains(order) == false )
         {
            return false;
         }
      }

      return true;
   }
   
   
   public int hashCode()
   {
      // Because this always throws, these objects cannot be used as keys in hash-based
      // collections.
      throw new UnsupportedOperationException("not implemented");
   }
   
   
   /** Returns the sum of all scores for all orders */
   public int totalScore()
   {
      return mTotalScore;
   }


   /**
    * Sort in descending order by totalScore.
    */
   public int compareTo(Object o)
   {
      TentativeOrders other = (TentativeOrders) o;
      // Higher totals sort first. For example, 10 compared with 7 gives 7 - 10 = -3, so the 10
      // comes first.
      return other.totalScore() - totalScore();
   }
   
   
   /**
    * Searches the list of orders and returns the Score for prov.
    * This function accounts for Score objects in PossibleOrders
    * that are replaced by PossibleOrders that appear later.
    *
    * @param prov may not be null
    * @return a Score for prov if one is found, null otherwise.
    */
   public Score getScore(Province prov)
   {
      assert prov != null;
      Score found = null;
      
      for(Iterator i = this.orders().iterator(); i.hasNext(); )
      {
         PossibleOrder order = (PossibleOrder) i.next();
         
         // A later order may replace an earlier order's score; clearing found lets the later score
         // take its place.
         if(order.replacedScores().contains(found) )
         {
            found = null;
         }

         Score newscore = order.getScore(prov);
         
         if(newscore != null)
         {
            // At most one live score per province is expected.
            assert found == null : found; // this should not happen
            found = newscore;
         }
      }

      return found;
   }
   

   /**
    * Create an OrderSet with the same name, suitable for
    * holding a set of real orders corresponding to this ordering.
    *
    * @return a non-null OrderSet
    */
   public OrderSet createOrderSet()
   {
      return phase().createOrderSet(name() );
   }


   /**
    * Takes PossibleOrders and converts them to real Order objects, adding 
    * to a provided OrderSet.
    *
    * @param set is an OrderSet suitable for use with this object.
    */
   public void issueRealOrders(OrderSet set) throws OrderException
   {
      //# invariants
      assert set != null;
      assert set.position() == this.phase().position();

      // Sequence numbers start at 1 and follow list order. Assisting orders get sub-numbers under
      // their parent's sequence.
      int sequence = 0;

      for(Iterator i = orders().iterator(); i.hasNext(); )
      {
         PossibleOrder order = (PossibleOrder) i.next();
         sequence++;
         order.issueOrders(set, sequence);
      }
   }


   /**
    * Returns true if markComplete() has been called successfully.
    * A complete object cannot have new PossibleOrders added to it;
    * the realOrders of an incomplete object cannot be retrieved.
    */
   public boolean isComplete()
   {
      return mIsComplete;
   }             
   
   
   /** Returns the real orders for this object. This call is only valid
     * if isComplete == true.
     * TentativeOrders must mark itself as complete after it has
     * issued real orders.
     */
   public OrderSet realOrders()
   {
      assert isComplete();
      assert mRealOrders != null;
      return mRealOrders;
   }
   
   
   /**
    * Convert this object to an OrderSet.
    *  After issuing this call, this object cannot have
    *  additional PossibleOrders added.
    */
   public void markComplete() throws GenerationException
   {
      if(isComplete() )
      {
         // Calling this again does nothing, so the real orders are never regenerated.
         return; // already complete
      }
      
      // An empty ordering cannot be made complete.
      if(orders().isEmpty() )
      {
         throw new GenerationException(
           this + " has no orders");
      }

      try
      {
         // If issuing fails, mRealOrders keeps the partly filled set but mIsComplete stays false,
         // so realOrders() still refuses. A later call starts over with a new set.
         mRealOrders = createOrderSet();
         issueRealOrders(mRealOrders);
         mRealOrders.markComplete();
      }
      catch (OrderException oe)
      {
         // an exception can be thrown here if 2 unit orders conflict.
         throw new GenerationException(oe);
      }
      
      // Set only after every real order was issued and the OrderSet itself was marked complete.
      mIsComplete = true;
   }
}
