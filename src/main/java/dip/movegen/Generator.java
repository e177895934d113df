package dip.movegen;

import dip.map.Country;
import dip.phase.Phase;
import dip.position.Position;

import java.util.List;

/**
 * Abstract class for generating possible moves. A Generator generates moves on a case-by-case basis using an existing set of tentative moves as a template.
 */
public abstract class Generator {
   private final TentativeOrders mExistingOrders;
   
   /**
    * Base constructor
    */
   public Generator(TentativeOrders existingOrders) {
      // Phase, position and country are all read through these tentative orders, never stored
      // separately.
      assert existingOrders != null;
      mExistingOrders = existingOrders;
   }
   
   /**
    * Gets the associated Tentative Moves.
    */
   protected TentativeOrders existingOrders() {
      assert mExistingOrders != null;
      return mExistingOrders;
   }
   
   /**
    * Gets Phase.
    */
   public Phase phase() {
      return existingOrders().phase();
   }
   
   /**
    * Gets Position.
    */
   public Position position() {
      return existingOrders().position();
   }
   
   /**
    * Gets Country: ourselves.
    */
   public Country ourCountry() {
      return existingOrders().ourCountry();
   }
   
   /**
    * Returns "Possessive Name Short Date Desc generator".
    */
   public String toString() {
      // This is the prefix of generator log messages, and it needs both the country and the phase
      // to be set.
      final StringBuffer sb = new StringBuffer();
      sb.append(ourCountry().possessiveName());
      sb.append(" ");
      sb.append(phase().date().shortDesc());
      sb.append(" generator");
      return sb.toString();
   }
   
   /**
    *  <p>Find all possible orders.</p>
    */
   public abstract List possibleOrders(List units);
   
   /**
    * The units used when none are given. This may be null, as in BuildGenerator, so
    * possibleOrders(List) must accept null.
    */
   protected abstract List defaultUnits();
   
   public List possibleOrders() {
      return possibleOrders(defaultUnits());
   }
}
