package dip.movegen;

import dip.eval.Evaluator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  Does an expensive full search on the given situation.
 *  <br>
 *  At each level of the tree the possible orders are sorted by total score;
 *  the first three are always searched, up to six are searched, and the search
 *  of a level stops early at an order with a negative total score.
 */
public class FullSearcher extends Searcher {
   private final static Logger sLogger = Logger.getLogger(FullSearcher.class);
   
   public FullSearcher(Evaluator evaluator) {
      super(evaluator);
   }
   
   /**
    * Performs a complete search on the given situation and returns the search results (uncompressed).
    */
   public List rawSearch() throws GenerationException {
      sLogger.debug(this+" starting full search");
      final List all = new ArrayList();
      recursiveSearch(all,createOrders("full "));
      return all;
   }
   
   // collects every complete set of orders into all
   private void recursiveSearch(List all, TentativeOrders existingOrders) throws GenerationException {
      assert all != null;
      assert existingOrders != null;
      // A branch is complete when the generator offers no further orders.
      List possible = createGenerator(existingOrders).possibleOrders();
      if(possible.isEmpty()) {
         // Different branches can reach an equal set of orders, and it is saved only once, by
         // TentativeOrders equality.
         if(all.contains(existingOrders)) {
            sLogger.debug(this+" skipping "+existingOrders);
         }
         else {
            sLogger.debug(this+" saving "+existingOrders);
            all.add(existingOrders);
         }
         return;
      }
      
      final int MIN = 3;      // we always search this many branches
      final int MAX = 6;      // we never search more branches than this
      // Sorting with TOTAL_COMPARATOR decides which orders fall inside the MIN/MAX window.
      Collections.sort(possible,PossibleOrder.TOTAL_COMPARATOR);
      sLogger.debug(this+" now searching "+existingOrders);
      // Each level branches at most MAX ways, so three levels can reach 216 complete sets. After
      // MIN branches, the first negative total stops the level.
      for(int i=0; i<MAX && i<possible.size(); i++) {
         PossibleOrder order = (PossibleOrder) possible.get(i);
         
         // once the MIN branches are searched, check the cutoff score
         if(i>=MIN && order.totalScore()<0) break;
         
         // add the ranked move to the list of moves for this recursive iteration
         TentativeOrders newOrders = createOrders(existingOrders.name()+(i+1));
         // Each branch copies the parent's orders so siblings never share a list. Branch names
         // grow by the 1-based rank at each level.
         for(Iterator j=existingOrders.orders().iterator(); j.hasNext(); ) {
            PossibleOrder existing = (PossibleOrder)j.next();
            newOrders.add(existing);
         }
         newOrders.add(order);
         
         // recursively process
         recursiveSearch(all,newOrders);
      }
   }
}
