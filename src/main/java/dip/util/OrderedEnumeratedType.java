package dip.util;

/**
 * A basic class that allows for enumerated types objects to have an ordering;
 * that is, a numeric order and a Code. The ordering and code are not
 * necessarily related; for example, year '-1' could be CE and year '-1' could
 * be BCE.
 * <p>
 * Implements the <code>Comparable</code> interface, which is very useful.
 * 
 */

public abstract class OrderedEnumeratedType extends EnumeratedType implements
		Comparable {

	/**
	 * The order is independent of the code: instances may share a code yet differ in order.
	 */
	private final int mOrder;

	/*
	 ***********************************************************************
	 Construction and Initialization
	 ***********************************************************************
	 */

	public OrderedEnumeratedType(int aOrder, String aCode, String aDesc) {
		super(aCode, aDesc);

		mOrder = aOrder;
	}

	/*
	 ***********************************************************************
	 Accessors/Mutators
	 ***********************************************************************
	 */

	/**
	 * Gets the numeric order of this object.
	 * 
	 * @return the numberic order of this object
	 */
	public final int order() {
		return mOrder;
	}

	/*
	 ***********************************************************************
	 Standard Methods
	 ***********************************************************************
	 */

   /**
    * Convenience method to compare two objects by their 
    * natural numeric order.
    * 
    * @throws ClassCastException if classes differ
    */
	public int compareTo(Object o) {

		// same class ?
		if (getClass() != o.getClass()) {
			// Only the same concrete class is comparable; a subclass instance and a parent-class
			// instance throw even though both have an order.
			throw new ClassCastException("can not compare different types");
		}

		// compare intrinsic order
		OrderedEnumeratedType other = (OrderedEnumeratedType) o;
		// Sign of the order difference. For example, order 3 compared with order 5 gives -2.
		return (this.order() - other.order());
	}

}
