package dip.position;

import dip.util.EnumeratedType;

/**
 * Contains an object that represents the status of a province
 * relative to us. Used to simplify logic.
 * 
*/
public class ProvStatus extends EnumeratedType
{	
	/** Our supply Center, our unit */
	public final static ProvStatus OUR_FULL_SC = new ProvStatus("our SC, our unit");
	/** Unowned supply Center, our unit */
	public final static ProvStatus OUR_COLONIZE = new ProvStatus("unowned SC, our unit");
	/** Foreign supply center, our unit */
	public final static ProvStatus OUR_CAPTURE = new ProvStatus("foreign SC, our unit");
	/** Our unit in any non-SC */
	public final static ProvStatus OUR_UNIT = new ProvStatus("our unit");
	/** Foreign SC, foreign unit, SAME foreign country */
	public final static ProvStatus FOREIGN_FULL_SC = new ProvStatus("foreign SC, foreign unit");
	/** Foreign SC, foreign unit, ANOTHER foreign country */
	public final static ProvStatus FOREIGN_CONFLICT = new ProvStatus("foreign SC, different foreign unit");	
	/** Unowned SC, foreign unit */
	public final static ProvStatus FOREIGN_COLONIZE = new ProvStatus("unowned SC, foreign unit");
	/** Our SC, foreign unit */
	public final static ProvStatus FOREIGN_CAPTURE = new ProvStatus("our SC, foreign unit");
	/** Foreign unit in any non-SC */
	public final static ProvStatus FOREIGN_UNIT = new ProvStatus("foreign unit");
	/** empty, our supply center */
	public final static ProvStatus OUR_EMPTY_SC = new ProvStatus("our empty SC");
	/** empty, foreign supply center */
	public final static ProvStatus FOREIGN_EMPTY_SC = new ProvStatus("foreign empty SC");
	/** empty, unowned supply center */
	public final static ProvStatus COLONIZE = new ProvStatus("unowned empty SC");
	/** empty, non-supply center */
	public final static ProvStatus EMPTY = new ProvStatus("empty province");

	
	/**
	 * Private, so the constants above are the only instances, and results of Position.provStatus
	 * can be compared with ==.
	 */
	private ProvStatus(String desc)
	{
		// Every constant passes the same first argument "?", so only the description tells them
		// apart here.
		super("?", desc);
	}
};
