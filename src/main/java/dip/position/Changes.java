package dip.position;

import dip.map.Country;
import dip.map.Map;
import dip.map.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Represents changes that have occurred to a Map between
 * two Positions.
 * <br>
 * All comparisons are made between CurrentPosition and
 * PreviousPosition.<br>
 * 
 */
public class Changes
{
	private final Position mCurrentPos;
	private final Position mPreviousPos;
	
	// caching
	private List/*<Capture>*/ mCaptures = null;
	
	
	/**
	 * Constructor
	 * 
	 * @param aCurrentPos the current Position being compared; may not be null.
	 * @param aPreviousPos the old Position being compared; may not be null.
	 */
	public Changes(Position aCurrentPos, Position aPreviousPos)
	{
		assert(aCurrentPos != null);
		assert(aCurrentPos.isComplete());
		
		assert(aPreviousPos != null);
		assert(aPreviousPos.isComplete());
		
		assert(aCurrentPos != aPreviousPos);
		// Both Positions must share one Map, so each supply center is looked up in the same
		// Province set.
		assert(aCurrentPos.map() == aPreviousPos.map());
		
		mCurrentPos = aCurrentPos;
		mPreviousPos = aPreviousPos;
	}

	
	/**
	 * The current position being compared to a previous position.
	 * 
	 * @return the current position; never null.
	 */
	public Position currentPosition()
	{
		assert(mCurrentPos != null);
		
		return mCurrentPos;
	}

	
	/**
	 * The previous position being compared to the current position.
	 * 
	 * @return the previous position; never null.
	 */
	public Position previousPosition()
	{
		assert(mPreviousPos != null);
		
		return mPreviousPos;
	}


	/**
	 * The Map on which the current and previous Position were generated.
	 * 
	 * @return the Map; never null.
	 */
	public Map map()
	{
		return currentPosition().map();
	}
	
	
	/**
	 * Gets the captures that occurred between currentPos and previousPos.
	 * <br>
	 * If there is no difference in ownerships, an empty List is returned.
	 * 
	 * @return a List of Capture's occurring between the Positions; never null.
	 */
	public List/*<Capture>*/ captures()
	{
		// The result is computed once and cached. Changes made later to either Position are not
		// reflected.
		if(mCaptures != null) return mCaptures;

		List list = new ArrayList();
		
		// iterate through supply centers
		Iterator i = map().supplyCenters().iterator();
		while(i.hasNext())
		{
			Province prov = (Province)i.next();
			Country curowner = currentPosition().getOwner(prov);
			Country oldowner = previousPosition().getOwner(prov);

			// add the capture to the List
			if(curowner != null && curowner != oldowner)
			{
				list.add( new Capture(prov, curowner, oldowner) );
			}
		} // while

		// The read-only list is cached and handed to every caller.
		mCaptures = Collections.unmodifiableList(list);

		return mCaptures;
	}

	
}
