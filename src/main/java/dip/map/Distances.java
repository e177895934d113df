package dip.map;

import java.util.Arrays;

/**
 * An array of distances from a single object (such as a Location or a Province)
 * to another a set of objects. Notice that the distances stored within
 * this object are simply integer values and have no inherit meaning.
 * 
 * Instances of this object are treated as immutable outside of this package,
 * meaning that though the contents may change, the size does not change. 
 */
public abstract class Distances
{
    /**
     * Typical disconnected value used in Distances maps
     */
    public static final int NOTCONNECTED = 999;
    /**
     * The array is final and its length fixed, so size() never changes, though its entries may.
     */
    private final int[] mDistances;


    /**
     * Creates a new Distances map of specified size, disconnected flagged at
     * each entry in the map
     * 
     * @param aSize size of the map. Must be a value equal to or greater than 1.
     * @exception java.lang.AssertionError if the size is less than or equal to zero
     * @see #NOTCONNECTED
     * @see #size()
     */
    public Distances(final int aSize)
    {
        assert (aSize > 0) : aSize;

        mDistances = new int[aSize];

        // Every entry starts at NOTCONNECTED until set or improved by useMin.
        Arrays.fill(mDistances, NOTCONNECTED);
    }


    /**
     * Returns the size of this Distance object
     * 
     * @return the size of this Distance object
     */
    public int size()
    {
        return mDistances.length;
    }


    /**
     * Gets the distance from source to destination
     * 
     * @param index the index of the destination
     * @return an integer distance between 0 (same source as destination) and
     * {@link #NOTCONNECTED} if the destination at that index is not connected
     */
    protected int get(final int index)
    {
        // An index outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
        return mDistances[index];
    }


    /**
     * Sets the distance.
     * 
     * @param index the index of the destination
     * @param aDistance a value greater than or equal to zero
     * @exception java.lang.AssertionError if the distance is less than zero
     */
    protected void set(final int index, final int aDistance)
    {
        assert (aDistance >= 0) : aDistance;

        // There is no upper bound, so values above NOTCONNECTED are stored as given.
        mDistances[index] = aDistance;
    }


    /**
     * Conditionally sets a distance if the new value is below the current value
     * 
     * @param index the index of the destination
     * @param aDistance the new distance; set if less than the current
     * distance
     * @see #set
     */
    void useMin(final int index, final int aDistance)
    {
        set(index,
            Math.min(get(index),
                     aDistance));
    }


    /**
     * Makes a conditional update of the distance values in this Distances object.
     * If any of the supplied distance values (plus delta) are an improvement
     * (shorter distance), then update this Distance value.
     * 
     * <p>No Location link is changed -- only the distance values.
     * 
     * @param other the Distances that are compared to this Distances object
     * @param delta an increment to apply to the values in the supplied Distances object
     * @exception java.lang.AssertionError if other is null, is the same as the host 
     * object, or if delta is less than zero
     */
    public void useMin(final Distances other, final int delta)
    {
        assert (other != null);
        assert (other != this);
        // Both objects must index the same set of destinations, so index i means the same target
        // in each.
        assert (size() == other.size());
        assert (delta >= 0) : delta;

        for(int i = 0; i < size(); i++)
        {
            // An entry at NOTCONNECTED plus delta is never below a NOTCONNECTED entry, so it
            // cannot lower it. Example: other 3, delta 1, this 5 gives 4; other 999, delta 1, this
            // 999 stays 999.
            useMin(i, other.mDistances[i] + delta);
        }
    }


    /**
     * Makes a conditional update of the distance values in this Distances object.
     * If any of the supplied distance values are an improvement (shorter distance),
     * then update this Distance value.
     * 
     * <p>No Location link is changed -- only the distance values.
     * @param other the Distances that are compared to this Distances object
     */
    public void useMin(final Distances other)
    {
        useMin(other, 0);
    }
}
