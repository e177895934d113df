package dip.order;

/**
 * The abstract superclass for all Orders.
 */
abstract class AbstractOrder implements Order
{
	/**
	 * Set once in the constructor and never null, which type() asserts.
	 */
	private final Type mType;
	
	/** The class constructor for subclasses.
	 * @param aType The general Type of the order.
	 */
	public AbstractOrder(Type aType)
	{
		assert aType != null;
		mType = aType;
	}

	
	public Type type()
	{
		assert mType != null;
		return mType;
	}
	

	// Object overrides/implements ////////////////////////////////////////////////

    /** Overrides Object.toString(); equivalent to calling shortDesc(). */
    public String toString()
    {
        return shortDesc();
    }



    // Protected Methods //////////////////////////////////////////////////////////
    
	// called by shortDesc()
	protected StringBuffer startShortDesc(String aOrderText)
	{
		// Subclasses keep appending to the returned buffer. It always starts with the country
		// abbreviation and ": ".
		StringBuffer s = new StringBuffer();
		
		s.append(country().abbrev());	// during construction, a subclass may throw
										// a NullPointerException for a null country().
		s.append(": ");
		// Null text adds nothing, so subclasses can append their own text. Non-null text must not
		// be empty.
		if(aOrderText != null)
		{
			assert aOrderText.length() > 0;
			s.append(aOrderText);
		}
		return s;
	}
	
	// called by longDesc()
	protected StringBuffer startLongDesc(String aOrderText)
	{
		StringBuffer s = new StringBuffer();
		
		s.append(country().fullName());	// during construction, a subclass may throw
										// a NullPointerException for a null country().
		s.append(": ");
		if(aOrderText != null)
		{
			assert aOrderText.length() > 0;
			s.append(aOrderText);
		}
		return s;
	}
}
