package dip.util.gui;

/**
 * Delta in integer value that may be positive, negative or zero.
 * <p>
 * Prints: { <code>""</code> (no delta), <code>+x</code>,
 * <code>-y</code> }, based on its value.
 * <p>
 * In many cases, it may be useful to associate a {@link DeltaIntCellRender} to a JTable column
 * which contains a value of this class.
 * @see DeltaIntCellRender
 *
 */
public class DeltaInt implements Comparable {

    private final int mValue;

    
    /**
     * Constructs a <code>DeltaInt</code> of the specified value.
     * @param aValue the delta value
     */
    public DeltaInt( int aValue ) {
	mValue = aValue;
    }
    
    /**
     * Constructs a <code>DeltaInt</code> of the specified value.
     * @param aValue the delta value
     */
    public DeltaInt( Integer aValue ) {
	// A null Integer throws NullPointerException.
	mValue = aValue.intValue();
    }
    
    /**
     * Gets the value.
     * @return a delta (int) value
     */
    public int intValue() { return mValue; }
    
    public String toString() {
	// Examples: 3 prints "+3", -2 prints "-2", and 0 prints an empty string.
	if ( mValue > 0 ) {
	    return "+" + String.valueOf(mValue);
	} else if ( mValue < 0) {
	    // no sign needed; big surprise
	    return String.valueOf(mValue);
	}
	
	assert( mValue == 0 );
	return "";
    }

    public boolean equals( Object o ) {
	if ( o == null ) {
	    return false;
	} else if ( o.getClass() != getClass() ) {
	    return false;
	}
	
	DeltaInt other = (DeltaInt) o;
	return (mValue == other.mValue);
    }

    /**
     * Equal values give equal hashes, consistent with equals().
     */
    public int hashCode() {
	return mValue;
    }
    
    public int compareTo( Object o ) {
	DeltaInt other = (DeltaInt) o;
	// A non-DeltaInt argument throws ClassCastException.
	return (mValue - other.mValue );
    }
}
