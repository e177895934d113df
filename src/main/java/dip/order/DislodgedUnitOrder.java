package dip.order;

import dip.map.Country;
import dip.map.Province;
import dip.position.DislodgedUnit;
import dip.position.Position;

/**
 * The abstract superclass for all orders pertaining to a DislodgedUnit.
 */
abstract class DislodgedUnitOrder extends AbstractOrder
{
	/**
	 * Never null. The order's country and province come from this unit.
	 */
	private final DislodgedUnit mUnit;
	
	protected DislodgedUnitOrder(final DislodgedUnit aUnit)
	{
		super(Order.RETREATS);
		assert aUnit != null;
		mUnit = aUnit;
	}
	
	public DislodgedUnit unit()
	{
		assert mUnit != null;
		return mUnit;
	}

	// return the unit's country
	public Country country()
	{
		return unit().country();
	}


	// return province location
	public Province province()
	{
		return unit().province();
	}

	// Object overrides/implements ////////////////////////////////////////////////
	
    public boolean equals(final Object aObj)
    {
    	if(aObj == null) return false;
    	// verify classes are identical
    	if(getClass() != aObj.getClass()) return false;
    	
    	// compare units
    	DislodgedUnitOrder o = (DislodgedUnitOrder)aObj;
    	if(unit().equals(o.unit())) return true;
    	
    	return false;
    }
    
	public int hashCode()
	{
		// Uses only the unit, the same field equals compares.
		return unit().hashCode();
	}
	
    
    /** updates the buffer with the unit's short description. */
    protected StringBuffer startShortDesc(String aOrderText)
    {
            // The result reads country, ": ", the order text, then the unit's description.
            StringBuffer s = super.startShortDesc(aOrderText);
            unit().unit().appendShortDesc(s, country());
            return s;
    }

    /** updates the buffer with the unit's long description. */
    protected StringBuffer startLongDesc(String aOrderText)
    {
        StringBuffer s = super.startLongDesc(aOrderText);
        unit().unit().appendLongDesc(s, country());
        return s;
    }

    public ResultNote checkValid(final Position aPosition)
    {
        assert aPosition != null;

        ResultNote result;

        if((result = checkLegal()) != null) return result;

        // The unit must be the one dislodged in its own province in the given position.
        if(unit().equals(aPosition.getDislodgedUnit(province())) == false) return ResultNote.NOUNIT;

        // After that check passes, the position must hold dislodged units, including at least one
        // of this country.
        assert (aPosition.dislodgedUnitCount() > 0);
        assert (aPosition.dislodgedUnitCount(country()) > 0);
        return null;
    }
}
