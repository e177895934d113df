package dip.movegen;

import dip.map.Location;
import dip.map.Province;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  A class for generating Powers possible orders for an Adjustment
 *  (build) Phase.
 */
public class BuildGenerator extends Generator {
   private final static Logger sLogger = Logger.getLogger(BuildGenerator.class);
   
   /**
    *  Initialize this Generator so that it may (re)calculate Possible Orders.
    */
   public BuildGenerator(TentativeOrders existingBuilds) {
      super(existingBuilds);
      // existingBuilds() casts to TentativeBuilds, so this generator accepts only build orders.
      assert (existingBuilds instanceof TentativeBuilds);
   }
   
   /**
    *  Returns the same as existingOrders(), but of the type required
    *  by BuildGenerator.
    */
   public TentativeBuilds existingBuilds() {
      return (TentativeBuilds) existingOrders();
   }
   
   /**
    *  Returns the number of Builds the generator must still perform.
    *  This will be zero or greater.
    */
   public int remainingBuilds() {
      // This must only be called for a country that is owed builds. Example: 3 owed with 1 already
      // ordered leaves 2.
      int needed = position().adjustCount(ourCountry());
      assert needed>0;
      int ordered = existingBuilds().orders().size();
      assert ordered <= needed;
      return needed - ordered;
   }
   
   /**
    *  <p>Find all Possible Orders supplied by the powers found in the Position.</p>
    *  <p>Actually, something which returns a list where all items implement the PossibleOrder interface. If no orders are possible,
    *  an empty list will be returned (Collections.EMPTY_LIST)</p>
    */
   public List possibleOrders(List units) {
      // Builds are not generated per unit, which is why defaultUnits() returns null and null is
      // the only accepted argument.
      assert units == null;
      // Once every owed build is ordered there are no options, which ends that search branch.
      if(remainingBuilds()==0) return Collections.EMPTY_LIST;
      List possible = new ArrayList();
      
      // add the option to waive all builds
      possible.add(new PossibleWaive(existingBuilds(),ourCountry(),existingOrders().orders().size()));
      
      // now create all possible builds
      final List buildable = new ArrayList(position().buildableCenters(ourCountry()));
      // Centers that already have an ordered build are dropped, so each province receives at most
      // one build.
      buildable.removeAll(existingBuilds().busyProvinces());  // remove provinces that are already built in
      for(Iterator p = buildable.iterator(); p.hasNext(); ) {
         Province prov = (Province)p.next();
         // There is one possible build per location of the province.
         for(Iterator i = prov.locations().iterator(); i.hasNext(); ) {
            Location loc = (Location)i.next();
            possible.add(new PossibleBuild(existingBuilds(),new StdUnit(ourCountry(),loc)));
         }
      }
      sLogger.debug(this+" generated "+possible.size()+" possible build orders");
      
      return possible;
   }

   /**
    * Units (and locations) to generate possible moves for.
    */
   protected List defaultUnits() {
      return null;
   }   
   
}
