package dip.order;

import dip.daide.Message;
import dip.map.Country;
import dip.map.Province;
import dip.map.Unit;
import dip.map.gui.DrawingException;
import dip.map.gui.MapGraphics;
import dip.position.Position;
import dip.util.OrderedEnumeratedType;

/**
 * An order for a unit or a country in one phase.
 *
 * @see AbstractOrder
 */
public interface Order
{
	/** Orders of the movement phase. */
	public static final Type MOVES = new Type(1, "M", "Moves");

	/** Orders of the retreat phase. */
	public static final Type RETREATS = new Type(2, "R", "Retreats");

	/** Orders of the adjustment phase. */
	public static final Type BUILDS = new Type(3, "B", "Builds");


	/** The general type of this order: the phase in which it is given. */
	public Type type();

	/** The country that gives this order. */
	public Country country();

	/** The province this order is for. */
	public Province province();

	/** Short description, for example "FRA: A Par - Bur". */
	public String shortDesc();

	/** Long description, for example "France: Army Paris -> Burgundy". */
	public String longDesc();

	/** The DAIDE tokens for this order. */
	public Message getDaideTokens();

	/** Checks the order against the map alone; null if it is legal. */
	public ResultNote checkLegal();

	/** Checks the order against a position; null if it is valid. */
	public ResultNote checkValid(Position aPosition);

	/** The unit that stands where this order leaves it if it succeeds. */
	public Unit successUnit();

	/** Draws the order on the map. */
	public void draw(MapGraphics g) throws DrawingException;


	/**
	 * The type of an order, which is also the kind of a phase:
	 * Moves, then Retreats, then Builds.
	 */
	public static final class Type extends OrderedEnumeratedType
	{
		private Type(int aOrder, String aCode, String aDesc)
		{
			super(aOrder, aCode, aDesc);
		}

		/**
		 * Parses the code (M, R, B), the description (Moves, Retreats, Builds)
		 * or a DAIDE season token (SPR, FAL: Moves; SUM, AUT: Retreats; WIN: Builds),
		 * ignoring case.
		 *
		 * @return the Type, or null if the input is not recognized
		 */
		public static Type parse(String aInput)
		{
			if(aInput == null)
			{
				return null;
			}

			String s = aInput.trim().toUpperCase();
			if(s.equals("M") || s.equals("MOVES") || s.equals("SPR") || s.equals("FAL"))
			{
				return MOVES;
			}
			else if(s.equals("R") || s.equals("RETREATS") || s.equals("SUM") || s.equals("AUT"))
			{
				return RETREATS;
			}
			else if(s.equals("B") || s.equals("BUILDS") || s.equals("WIN"))
			{
				return BUILDS;
			}
			return null;
		}
	}
}
