package dip.map;

import java.io.PrintStream;
import java.util.Iterator;

/**
 *  A class providing access to the distances of Locations contained within a Map.
 *
 */
public class LocationDistances extends Distances
{
    private final Map mMap;

    /**
     *  Constructs a Distances instance hinged to the given map.
     *  @param aMap     the map to apply these Distances to
     */
    public LocationDistances(Map aMap)
    {
        // Sized once to the Map's current location count. Each Location's index must be below that
        // size to have a slot.
        super(aMap.locations().size());

        mMap = aMap;
    }

    /**
     *  Returns the Map these Distances are applied to.
     */
    public Map map()
    {
        assert mMap != null;
        return mMap;
    }

    /**
     *  Gets the distance to another Location from the current Location.
     *  This is know as the <i>sphere of influence</i>.
     *
     *  @param aLocation    the Location to compare to
     *  @return             the unweighted distance
     */
    public int get(Location aLocation)
    {
        assert aLocation != null;
        // The slot is the Location's map index, so this fails if the index has not been assigned.
        return super.get(aLocation.index());
    }

    /**
     *  Gets the distance to the next closest Location within the given Province,
     *  from the current Location.
     *
     *  @param aProvince    the Province to check
     *  @return             the next closest, unweighted distance
     */
    public int get(Province aProvince)
    {
        assert aProvince != null;

        // 999 is the same not-reached value that calculateDistances checks for. A Province with no
        // Locations returns 999. Example: coasts at distance 2 and 3 give 2.
        int min = NOTCONNECTED;

        for(final Iterator i = aProvince.locations().iterator(); i.hasNext(); )
        {
            final Location loc = (Location)i.next();
            min = Math.min(min, get(loc));
        }

        return min;
    }

    /**
     *  Sets the distance to a Location. Previous values are replaced.
     *  @param aLocation   the Location to set
     *  @param aDistance   the new (unweighted) distance
     */
    public void set(Location aLocation, int aDistance)
    {
        assert aLocation != null;
        // Negative distances are rejected. Any value replaces the previous one, even a larger
        // value.
        assert aDistance >= 0 : aDistance;

        super.set(aLocation.index(), aDistance);
    }

    /**
     *  Replaces the current Location distance if the new distance
     *  is less than the current one.
     *  @param aLocation   the Location to set
     *  @param aDistance   the new (unweighted) distance
     *  @see Distances#useMin(int,int)
     */
    public void useMin(Location aLocation, int aDistance)
    {
        assert aLocation != null;
        assert aDistance >= 0 : aDistance;

        super.useMin(aLocation.index(), aDistance);
    }

    /**
     *  Dumps Distances to a PrintStream
     */
    public void dump(PrintStream out)
    {
        assert out != null;

        for(int i = 0; i < size(); i++)
        {
            // Pairs list position i with slot i. This is only correct when each Location's index
            // equals its position in map().locations().
            Location loc = (Location)map().locations().get(i);
            out.println(loc + " = " + super.get(i));
        }
    }

} // Class
