package dip.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Utility class that builds the existing ConvoyRoutes found in a map.
 *
 */
class ConvoyRouteBuilder
{
	private final Map mMap;
	/**
	 * Routes of up to three fleets are built unless a larger depth is requested.
	 */
	private final int DEFAULT_CONVOY_DEPTH = 3;
	private int mConvoyDepth;
	private ArrayList[] mShores = null;


	public ConvoyRouteBuilder(final Map aMap)
	{
		assert(aMap != null);
		mMap = aMap;
	}


	protected Map map()
	{
		assert(mMap != null);
		return mMap;
	}

    
    /** 
     * Constructs all default depth ConvoyRoutes for the map. If previous (valid) 
     * calls to build were specified, a build at a lower depth will have no affect.
     * 
     * @see #build(int)
     */
	protected void build()
	{
		build(DEFAULT_CONVOY_DEPTH);
	}
    

    /** 
     * Constructs all maximum depth ConvoyRoutes for the map. 
     * 
     * @param aMaxDepth the maximum number of Fleets in a convoy route. This should 
     * be greater than 0
     */
	protected void build(final int aMaxDepth)
	{
		assert(aMaxDepth > 0);

		// only build if convoy iteration depth increases
		if(aMaxDepth <= mConvoyDepth)
		{
			return;
		}

		mConvoyDepth = aMaxDepth;

		final Iterator i = map().locations().iterator();
		while(i.hasNext())
		{
			final Location loc = (Location)i.next();

			if(loc.canConvoyVia())
			{
				// The first call passes the same location as first and next fleet, with no list,
				// giving the one-fleet routes.
				convoySearch(loc, null, loc);
			}
		}
	}


	/**
	 * "from" and "to" must be "land". First and next must be sea spaces.
	 */
	private void convoySearch(final Location aFirstFleet,
							  final List aFleetList,
							  final Location aNextFleet)
	{
		assert(aFirstFleet != null);
		assert(aFirstFleet.canConvoyVia());
		assert(aNextFleet != null);
		assert(aNextFleet.canConvoyVia());

		List newfleetlist = null;

		// shores to skip (to ensure that any connections are not direct)
		List skipshores = null;

		if(aFleetList == null)
		{
			// on first pass, don't queue self
			newfleetlist = Collections.singletonList(aNextFleet);
			skipshores = Collections.EMPTY_LIST;
		} else {
			assert(!aFleetList.contains(aNextFleet));
			newfleetlist = new ArrayList(aFleetList);
			newfleetlist.add(aNextFleet);

			// skip shores already reachable
			final Location lastfleet = (Location)aFleetList.get(aFleetList.size()-1);
			// Shores of the previous last fleet are skipped. Any destination there was already
			// offered a route with one fewer fleet.
			skipshores = getShores(lastfleet);
		}

		assert(newfleetlist != null);
		assert(skipshores != null);

		final Iterator i = getShores(aFirstFleet).iterator();
		while(i.hasNext())
		{
			final Location fromloc = (Location)i.next();

			final Iterator j = getShores(aNextFleet).iterator();
			while(j.hasNext())
			{
				final Location toloc = (Location)j.next();

				if(fromloc != toloc)
				{
					if(!skipshores.contains(toloc))
					{
						addConvoy(fromloc, toloc, newfleetlist);
					}
				}
			}
		}

		// distance check
		if(newfleetlist.size() >= mConvoyDepth) { return; }

		// recursive call
		final Iterator i1 = aNextFleet.connections().iterator();
		while(i1.hasNext())
		{
			final Location nextloc = (Location)i1.next();

			if(nextloc.canConvoyVia())
			{
				// A fleet may appear only once in a route, which keeps the recursion from looping.
				if(!newfleetlist.contains(nextloc))
				{
					convoySearch(aFirstFleet, newfleetlist, nextloc);
				}
			}
		}
	}


	/**
	 * Adds a new route to the source location, unless:
	 *
	 * - source == dest
	 * - source is adjacent to dest
	 * - the route has no fewer fleets than the source's distance to dest
	 */
	private void addConvoy(final Location aSource,
                           final Location aDest,
						   final List aFleetList)
	{
		assert(aSource != null);
		assert(aSource.canConvoyFrom());
		assert(aDest != null);
		assert(aDest.canConvoyFrom());
		assert(aFleetList != null);
		assert(aFleetList.size() > 0);

		if(aSource == aDest)
		{
			return;
		}

		if(aSource.isConnected(aDest))
		{
			return;
		}

		// Routes are kept only if they use fewer fleets than the source's distance to the
		// destination. At distance 3, one- and two-fleet routes are kept; a three-fleet route is
		// dropped.
		if(aFleetList.size() >= aSource.distances().get(aDest))
		{
			return;
		}

		// add the route
		aSource.addRoute(new ConvoyRoute(aSource, aDest, aFleetList));
	}


	/**
	 * Returns all land spaces connected (inc. multi-coast) to this location.
	 * Never returns null.
	 */
	private ArrayList getShores(final Location aLocation)
	{
		assert(aLocation != null);
		assert(aLocation.canConvoyVia());

		if(mShores == null)
		{
			// The cache is created lazily and indexed by Location.index(), so it is sized to the
			// number of map locations.
			mShores = new ArrayList[map().locations().size()];
		}

		// already cached?
		if(mShores[aLocation.index()] != null)
		{
			return mShores[aLocation.index()];
		}

		// return list of land spaces
		final ArrayList shores = new ArrayList();
	
		final Iterator i = aLocation.connections().iterator();
		while(i.hasNext())
		{
			final Location loc = (Location)i.next();
			// Each neighbour, coast or not, is mapped to its province's land location. Sea-only
			// provinces give null and are skipped.
			final Location land = loc.province().getLocation(dip.map.Location.LAND);

			if(land != null)
			{
				assert(land.canConvoyFrom());
				shores.add(land);
			}
		}

		// cache
		mShores[aLocation.index()] = shores;

		return shores;
	}
}
