package dip.util;

/**
 * Basic <b>enumeration pattern</b> for enumerated objects that have a code
 * (machine-readable) and description (human-readable).
 * <p>
 * <div class="tip">Subclasses must implement the
 * <code>instance( aCode )</code> method to return an instance of
 * <code>this</code> given a code. The recommended way to do this is to cache
 * instances in a static <code>Map</code> (<code>HashMap</code> or
 * <code>HashTable</code>).
 * 
 */
public abstract class EnumeratedType {

	private final String mCode;

	private final String mDesc;

	/*
	 ***********************************************************************
	 Construction
	 ***********************************************************************
	 */

	/**
	 * Constructs an <code>EnumeratedType</code>.
	 * 
	 * @param aCode
	 *            for the enumerated type (often a single word)
	 * @param aDesc
	 *            description (human-readable) of the enumerated type
	 */
	protected EnumeratedType(String aCode, String aDesc) {
		// Code and description must both be non-null and non-empty, checked only with assertions
		// on. Both fields are final, so the rule holds for the object's lifetime.
		assert (aCode != null);
		assert (aCode.length() > 0);
		assert (aDesc != null);
		assert (aDesc.length() > 0);

		mCode = aCode;
		mDesc = aDesc;
	}

	/*
	 ***********************************************************************
	 Accessors/Mutators
	 ***********************************************************************
	 */

	/**
	 * Gets the code (machine-readable) description of the enumerated type.
	 * 
	 * @return a code description, defined by subclasses
	 * 
	 * @see #desc
	 */
	public String code() {
		// Repeats the constructor's invariant; it can only fail if construction ran with
		// assertions disabled.
		assert (mCode != null);
		assert (mCode.length() > 0);
		return mCode;
	}

	/**
	 * Gets the detailed (human-readable) description of the enumerated type.
	 * 
	 * @return a user-friendly description
	 * 
	 * @see #code
	 */
	public String desc() {
		assert (mDesc != null);
		assert (mDesc.length() > 0);
		return mDesc;
	}

	/**
	 * Returns the human-readable description, not the code, so lists and labels show desc().
	 */
	public String toString() {
		return desc();
	}

}
