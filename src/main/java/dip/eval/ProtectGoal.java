/*
 * A goal to hold or move into one province. Its value counts only at that province, because the
 * maximum range is zero. It always counts toward defence scores, and toward attack scores only
 * when the province's status, seen from our country, is unowned for colonising, our empty supply
 * center or foreign-captured. The wording methods label descriptions by that same status.
 */
package dip.eval;

import dip.map.Country;
import dip.map.Province;
import dip.position.ProvStatus;

/**
 *  Move here because something may be attacked.
 */
public class ProtectGoal extends ProvinceGoal
{
	public ProtectGoal(Country ourCountry, Province province, double priority)
	{
		super(ourCountry, province, priority);
	}
	
	public ProtectGoal(Country ourCountry, Province province)
	{
		this(ourCountry, province, 1.0);
	}

	// ProvinceGoal
	// ----------------------------------------------------------------------------------------
	public String actionWording()
	{
		return "protect";
	}

	public String additionalWording()
	{
		if (provStatus() == ProvStatus.OUR_FULL_SC || provStatus() == ProvStatus.OUR_EMPTY_SC)
		{
			return "our SC";
		}
		else if (provStatus() == ProvStatus.COLONIZE || provStatus() == ProvStatus.OUR_COLONIZE)
		{
			return "unowned SC";
		}
		else if (provStatus() == ProvStatus.OUR_UNIT)
		{
			return "our unit";
		}
		else if (provStatus() == ProvStatus.OUR_CAPTURE)
		{
			return "capture!";
		}
		else if (provStatus() == ProvStatus.FOREIGN_CAPTURE)
		{
			return "recapture!";
		}
		else
		{
			// Reached for any status not listed above.
			return "why?";
		}
	}

	protected boolean shouldAttack()
	{
		return provStatus() == ProvStatus.COLONIZE
				|| provStatus() == ProvStatus.OUR_EMPTY_SC
				|| provStatus() == ProvStatus.FOREIGN_CAPTURE;
	}
	
	protected boolean shouldDefend()
	{
		return true;
	}
	
	protected int maximumRange()
	{
		// Zero range makes scaledValue return zero for any province or location not at distance
		// zero from the target.
		return 0;
	}

}
