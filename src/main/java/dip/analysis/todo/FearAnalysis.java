package dip.analysis.todo;

import dip.analysis.Analysis;
import dip.analysis.EvaluatorAnalysis;
import dip.eval.CaptureGoal;
import dip.map.ConvoyRoute;
import dip.map.Country;
import dip.map.Distances;
import dip.map.Location;
import dip.map.LocationDistances;
import dip.map.Province;
import dip.map.ProvinceDistances;
import dip.map.Unit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Analysis that calculates a "fear factor" -- how strongly
 * our country threatens the supply centers owned by each
 * other country.
 * Distances are measured from the closest places
 * we have units.
 * Distances of 0 mean that we have units in that
 * location. Distances of 1 (and greater) tell how far the unit
 * needs to move.
 * Note that we also consider convoys and home centers and
 * the ability to build new units. A number of tempis may be
 * required to change ownership and build a unit.
 *
 */
public class FearAnalysis extends EvaluatorAnalysis
{
	private LocationDistances mLocationDist;
	private ProvinceDistances mProvinceDist;
	
	// distances to provinces, zero at our own supply centers
	private ProvinceDistances mCenterDist; 
	
	// supply centers we could reach, ordered by distance
	private ArrayList mSoloCenters = new ArrayList();

	private int mSoloLastTempi;
	private int mSoloLastPossible;
	private int mSoloLastNeeded;
	private int[] mFearFactor;
	
	/**
	 * Constructor.
	 */
	public FearAnalysis()
	{
		super(Analysis.POSITION);
	}

	/**
	 * Returns a short useful name for the Analysis
	 */
	public String shortName()
	{
		return "FearFactor";
	}
	
	/**
	 * Returns a long useful name for the Analysis
	 */
	public String longName()
	{
		return "Fear Factor";
	}

	/**
	 * Perform the calculation.
	 */
	public boolean calculate()
	{
		mLocationDist = new LocationDistances(map());
		mProvinceDist = new ProvinceDistances(map());
		mCenterDist = new ProvinceDistances(map());
		mFearFactor = new int[map().countries().size()];
		Arrays.fill(mFearFactor, 0);
		mSoloCenters.clear();

		// calculate distances from our current and home centers
		Iterator currentIter = position().currentLocations(ourCountry()).iterator();
		while(currentIter.hasNext())
		{
			Location loc = (Location) currentIter.next();
			// useMin keeps the smaller value per location, so each location ends with its distance
			// from our nearest unit.
			mLocationDist.useMin(loc.distances());
		}
		Iterator homeIter = ourCountry().homeCenters().iterator();
		while(homeIter.hasNext())
		{
			Province prov = (Province) homeIter.next();
			Iterator locIter = prov.locations().iterator();
			while(locIter.hasNext())
			{
				Location loc = (Location) locIter.next();
				// Distances from home centers start at the tempis needed before a unit can be
				// built there.
				mLocationDist.useMin(loc.distances(), tempiUntilBuild(prov));
			}
		}

		// calculate those we can easily get to by a one-tempi convoy
		Iterator mapIter = map().locations().iterator();
		while(mapIter.hasNext())
		{
			Location loc = (Location) mapIter.next();
			if(!loc.canConvoyFrom())
				continue;

			int dist = mLocationDist.get(loc);
			// Locations at 999 or more are treated as out of reach and cannot start a convoy.
			if(dist >= Distances.NOTCONNECTED)
				continue;

			Iterator routeIter = loc.convoyRoutes().iterator();
			while(routeIter.hasNext())
			{
				ConvoyRoute route = (ConvoyRoute) routeIter.next();
				// Convoy arrival time is the route's setup tempis plus one tempi for the move
				// itself.
				int convoydist = route.getSetupTempi(mLocationDist) + 1;
				mLocationDist.useMin(route.dest().distances(), convoydist);
			}
		}

		Iterator provinceIter = map().locations().iterator();
		while(provinceIter.hasNext())
		{
			Location loc = (Location) provinceIter.next();
			// A province takes the smallest distance of any of its locations.
			mProvinceDist.useMin(loc.province(), mLocationDist.get(loc));
		}
		
		// we want "mCenterDist" to be zero inside *our* supply centers
		Iterator centerIter = position().centers(ourCountry()).iterator();
		while(centerIter.hasNext())
		{
			Province prov = (Province) centerIter.next();
			// Our centers must be set to zero before the merge below; useMin then leaves them at
			// zero.
			mCenterDist.set(prov, 0);
		}
		
		mCenterDist.useMin(mProvinceDist);

		// now we do solo victory centers
		ArrayList newgoals = new ArrayList();
		int count = position().centerCount(ourCountry());
		int winning = map().winningCenterCount();
		// Each pass collects foreign centers at exactly this distance, so mSoloCenters is ordered
		// by distance. The loop stops once enough centers are gathered to win. The mSoloLast
		// fields describe the last pass that ran.
		for(int tempi = 0; tempi <= 9; ++tempi)
		{
			if(count >= winning)
				break;

			mSoloLastTempi = tempi;
			mSoloLastPossible = 0;
			mSoloLastNeeded = winning - count;

			Iterator supplyIter = map().supplyCenters().iterator();
			while(supplyIter.hasNext())
			{
				Province prov = (Province) supplyIter.next();
				if(position().getOwner(prov) == ourCountry())
					continue;
				
				int dist = mCenterDist.get(prov);
				if(dist != tempi)
					continue;

				SoloCenter sc = new SoloCenter();
				sc.mProvince = prov;
				sc.mDistance = dist;
				sc.mOwner = position().getOwner(prov);

				mSoloCenters.add(sc);
				newgoals.add(new CaptureGoal(ourCountry(), sc.mProvince,
					Math.max(0, 1.0 - tempi * 0.2)));
				count += 1;
				mSoloLastPossible += 1;
			}
		}
		
		// now we accumulate fear!
		Iterator soloIter = mSoloCenters.iterator();
		while(soloIter.hasNext())
		{
			SoloCenter sc = (SoloCenter) soloIter.next();
			// Unowned centers add fear to no country.
			if(sc.mOwner == null)
				continue;
			// At distance 5 or more the factor (5 - distance) would be zero or negative, so those
			// centers are skipped.
			if(sc.mDistance >= 5)
				continue;
			
			// centers at the last distance only count for the share we need
			int weight = 100;
			if(sc.mDistance == mSoloLastTempi)
			{
				assert(mSoloLastPossible > 0);
				assert(mSoloLastNeeded <= mSoloLastPossible);
				// Integer division: needing 2 of 3 centers at the last distance gives a weight of
				// 66.
				weight = 100 * mSoloLastNeeded / mSoloLastPossible;
				// example:  for 2-center board where we need
				// one center, and the enemy can put his hands
				// on both centers, then the "gesamtschaden"
				// increment is 50%.
			}

			// Example: a center at distance 2 with full weight adds 100 * 3 = 300 to its owner's
			// fear.
			mFearFactor[sc.mOwner.index()] += weight * (5 - sc.mDistance);
		}

		evaluator().addGoals(newgoals);
		return true;
	}
	
	/**
	 * How long will it take before we can build a unit
	 * at aProvince. The answer will tell you how many tempis
	 * it will take us to walk our unit up to the location.
	 */
	private int tempiUntilBuild(Province aProvince)
	{
		assert(aProvince != null);
		assert(ourCountry().isHomeCenter(aProvince));

		int buildtempi = phase().date().getMovesTilBuild();
		Unit curunit = position().getUnit(aProvince);
		// When a build is due now, an occupying unit's country counts as the owner; otherwise the
		// recorded owner is used.
		Country curowner = (curunit == null || buildtempi != 0 ?
			position().getOwner(aProvince) : curunit.country());
		
		// extra tempis to retake the center and to clear an occupying unit
		int tempi = buildtempi;
		if(curowner != ourCountry())
			tempi += 2;
		if(curunit != null && buildtempi == 0)
			tempi += 2;

		// The assertion expects the build delay plus both penalties to stay within 0..4.
		assert(tempi >= 0 && tempi <= 4) : tempi;
		return tempi;
	}
	
	/**
	 * Gets the Fear factor of the other country.
	 * 
	 * Higher numbers resulting in more fear.
	 */
	public int getFearFactor(Country aOtherCountry)
	{
		assert(aOtherCountry != null);
		// This is indexed by Country.index() and is only filled after calculate has run.
		return mFearFactor[aOtherCountry.index()];
	}
	
	/** debug */
	public void dumpLocationDistances(PrintStream aOut)
	{
		assert(aOut != null);
		mLocationDist.dump(aOut);
	}
	/** debug */
	public void dumpProvinceDistances(PrintStream aOut)
	{
		assert(aOut != null);
		mProvinceDist.dumpAll(aOut);
	}
	/** debug */
	public void dumpCenterDistances(PrintStream aOut)
	{
		assert(aOut != null);
		mCenterDist.dumpCenters(aOut);
	}
	/** debug */
	public void dumpSoloCenters(PrintStream aOut)
	{
		assert(aOut != null);
		Iterator iter = mSoloCenters.iterator();
		while(iter.hasNext())
		{
			SoloCenter sc = (SoloCenter) iter.next();
			aOut.print(sc.mProvince.name() + "  dist: " + sc.mDistance);
			if(sc.mOwner != null)
				aOut.print(" owner: " + sc.mOwner.fullName());
			aOut.println();
		}
		// Printed only when the last distance offered more centers than were needed.
		if(mSoloLastNeeded < mSoloLastPossible)
			aOut.println("Only need " + mSoloLastNeeded + " of " +
				mSoloLastPossible + " centers at dist " + mSoloLastTempi);
	}

	/**
	 * A class representing a supply center we might try to
	 * get solo control of.
	 */
	public class SoloCenter
	{
		/** Supply Center Province */
		public Province mProvince;
		/** Distance from us */
		public int mDistance;
		/** Its current owner */
		public Country mOwner;
	}
}
