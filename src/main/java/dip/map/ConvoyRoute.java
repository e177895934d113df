package dip.map;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a route of fleets that convoy an army.
 *
 */
public class ConvoyRoute
{
	private final Location mSource;
	private final Location mDest;
	private final List mFleets;


	/**
	 * Creates a new ConvoyRoute.
	 *
	 * @param aSource the location of the army being convoyed
	 * @param aDest the destination of the army
	 * @param aFleets a non-null, non-empty List of Locations
	 */
	public ConvoyRoute(final Location aSource, final Location aDest, final List aFleets)
	{
		// These asserts run only with assertions enabled. Otherwise a null or empty argument is
		// stored as is and fails later, in toString, hashCode or getSetupTempi.
		assert(aSource != null);
		assert(aSource.canConvoyFrom());
		assert(aDest != null);
		assert(aDest.canConvoyFrom());
		assert(aSource != aDest);
		assert(aFleets != null);
		assert(aFleets.size() > 0);

		mSource = aSource;
		mDest = aDest;
		// This is a read-only view, not a copy. Later changes the caller makes to aFleets still
		// show through fleets().
		mFleets = Collections.unmodifiableList(aFleets);
	}


	public Location source()
	{
		assert mSource != null;
		return mSource;
	}

	public Location dest()
	{
		assert mDest != null;
		return mDest;
	}


	/**
	 * Listing of fleets required for this route.
	 */
	public List fleets()
	{
		return mFleets;
	}


	public String toString()
	{
		final StringBuffer s = new StringBuffer();
		s.append("convoy from ");
		s.append(source().province().abbrev());
		s.append(" to ");
		s.append(dest().province().abbrev());
		s.append(" via ");
		// Produces text such as "convoy from A to B via X, Y", with fleets listed in route order.
		boolean first = true;
		final Iterator i = fleets().iterator();
		while(i.hasNext())
		{
			final Location via = (Location)i.next();

			if(!first) { s.append(", "); }

			s.append(via.province().abbrev());
			first = false;
		}

		return s.toString();
	}


	/**
	 * Equals if source, destination and fleets are the same (and in the
	 * same order).
	 */
	public boolean equals(final Object o)
	{
        if(o == null) { return false; }
        if(!(o instanceof ConvoyRoute)) { return false; }

		final ConvoyRoute other = (ConvoyRoute)o;
		// Source and destination are compared by identity, and fleets by list equality. The same
		// fleets in a different order give a different route.
		return (mSource == other.mSource) &&
			   (mDest == other.mDest) &&
			   (mFleets.equals(other.mFleets));
	}


	public int hashCode()
	{
		// XOR is symmetric, so two routes that differ only by swapping source and destination get
		// the same hash.
		return mSource.hashCode() ^ mDest.hashCode() ^ mFleets.hashCode();
	}


	/**
	 * Determines if this ConvoyRoute replaces another ConvoyRoute.
	 * This is true if the source and destination are the same, this ConvoyRoute
	 * has no more fleets than the other, and all of its fleets are part of the
	 * other ConvoyRoute.
	 *
	 * @return true if \c aConvoyRoute is invalidated by this ConvoyRoute
	 */
	public boolean superceeds(final ConvoyRoute aConvoyRoute)
	{
		if(aConvoyRoute == null) { return false; }

		if(source() != aConvoyRoute.source()) { return false; }
		if(dest() != aConvoyRoute.dest()) { return false; }
		// A route with more fleets than the other cannot fit inside it.
		if(fleets().size() > aConvoyRoute.fleets().size()) { return false; }

		// verify that all route fleets are part of the other ConvoyRoute
		final Iterator i = fleets().iterator();
		while(i.hasNext())
		{
			final Location loc = (Location)i.next();

			assert(loc.canConvoyVia());

			// Only membership is checked, not position. A route via [X] supercedes one via [Y, X]
			// with the same ends.
			if(!aConvoyRoute.fleets().contains(loc))
			{
				return false;
			}
		}

		return true;
	}


	/**
	 * Returns the number of tempi required to setup this ConvoyRoute.
	 * This is simply the largest distance value amongst the source and fleets;
	 * the destination does not matter.
	 *
	 * @param aDistances a non-null set of Distances extending from the source
	 * @return the number of tempi required to setup this ConvoyRoute
	 */
	public int getSetupTempi(final LocationDistances aDistances)
	{
		assert(aDistances != null);

		// The source distance is the starting maximum. Source 0 with fleets at 1 and 2 gives 2
		// tempi.
		int dist = aDistances.get(source());

		final Iterator i = fleets().iterator();
		while(i.hasNext())
		{
			final Location loc = (Location)i.next();
			dist = Math.max(dist, aDistances.get(loc));
		}

		return dist;
	}
}
