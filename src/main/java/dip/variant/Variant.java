package dip.variant;

import dip.map.Map;
import dip.map.MapException;
import dip.order.Order;
import dip.phase.Date;
import dip.phase.Phase;
import dip.position.Position;
import dip.position.PositionException;

public class Variant {
    private final String mFilename;
    private String mDisplayName;
    private Map mMap;
    private Position mPosition;
    private boolean mIsComplete = false;

    public Variant(String aName)
    {
        assert(aName != null);
        assert(aName.length() > 0);

        // The file name is fixed here; the display name starts equal to it and may change until
        // completion.
        mFilename = aName;
        mDisplayName = aName;
    }

    /**
     * Obtains the file name used to create this Variant.
     */
    public String filename()
    {
        assert(mFilename != null);
        assert(mFilename.length() > 0);

        return mFilename;
    }

    /**
     * Obtains the variant's displayable name
     */
    public String displayName()
    {
        assert(mDisplayName != null);
        assert(mDisplayName.length() > 0);

        return mDisplayName;
    }

    /**
     * @throws VariantException if variant has already been marked complete
     */
    public void setDisplayName(String aName) throws VariantException
    {
        if(isComplete()) {
            throw new VariantException(this + " has been marked complete");
        }

        assert(aName != null);
        assert(aName.length() > 0);

        mDisplayName = aName;
    }

    public String toString()
    {
        return displayName() + " variant";
    }

    /**
     * Obtains the map used by this Variant.
     * @return The map used. May be <code>null</code> if not yet complete
     */
    public Map map()
    {
        assert(!isComplete() || mMap != null);

        return mMap;
    }

    /**
     * Sets the map for this Variant. This should be done BEFORE
     * the start position is set.
     */
    public void setMap(Map aMap) throws VariantException
    {
        if(isComplete()) {
            throw new VariantException(this + " has already been marked complete");
        }

        assert(aMap != null);

        mMap = aMap;
    }

    /**
     * Obtains the map start Date. Attempts to guess at what the
     * start date may be.
     */
    public Date startDate() {
        // The same date is returned for every variant; no variant data is consulted.
        return new Date(1901, Phase.SPRING, Order.MOVES);
    }

    /**
     * Obtains the map start Position
     * @return The default position. May be <code>null</code> if not yet set.
     */
    public Position startPosition()
    {
        assert(!isComplete() || mPosition != null);

        return mPosition;
    }

    /**
     * @throws VariantException if this variant already has a start position set
     */
    public void setStartPosition(Position aNewPosition) throws VariantException {
        assert(aNewPosition != null);

        // No completeness check is needed: a complete variant always has a position, so this test
        // rejects it as well.
        if(mPosition != null) {
            throw new VariantException(this + " already has a start position");
        }

        // A position set before any map supplies the map; otherwise both must share the same map
        // instance.
        if(map() == null) {
            setMap(aNewPosition.map());
        }

        // make sure we use the same map
        assert(map() == aNewPosition.map());
        mPosition = aNewPosition;
    }

    /**
     * Creates an empty start position IFF no start position has been
     * created yet. Otherwise, returns the start position.
     */
    public Position createStartPosition() throws VariantException {

        // Repeated calls return the same position object.
        if(mPosition != null) {
            return mPosition;
        }

        // A complete variant always has a position and returned above, so this holds whenever it
        // is reached.
        assert(!isComplete());

        if(map() == null) {
            throw new VariantException(this + " must specify map before supply center ownership");
        }

        mPosition = new Position("start", map());
        return mPosition;
    }

    /**
     * Returns true if the variant is "complete"; ie. if all data
     * has been filled out.
     */
    public boolean isComplete() {
        return mIsComplete;
    }

    /**
     * Marks the variant as complete. This can only be done once.
     */
    public void markComplete() throws VariantException {
        // Calling again after completion does nothing.
        if(isComplete()) return;

        if(mMap == null) {
            throw new VariantException(this + " has no map specified");
        }
        if(mPosition == null) {
            throw new VariantException(this + " has no start position");
        }

        // The map is completed before the position; mIsComplete is set only after both succeed, so
        // a failure leaves the variant incomplete.
        try {
            map().markComplete();
            startPosition().markComplete();
        } catch( MapException e) {
            throw new VariantException(e);
        } catch( PositionException e) {
            throw new VariantException(e);
        }

        mIsComplete = true;
    }
}
