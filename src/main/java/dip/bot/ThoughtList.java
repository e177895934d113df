package dip.bot;

import dip.map.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * A list of thoughts (ordering is not important).
 *
 * Observers will be notified AddedThought(Thought)
 */

public class ThoughtList extends Observable
{
	private final String mName;
	private final ArrayList mList = new ArrayList();
	
	private static final Logger sLogger	= Logger.getLogger(ThoughtList.class);

	public ThoughtList(String aName)
	{
		assert aName != null;
		assert aName.length() > 0;

		mName = aName;
	}

	public String name()
	{
		assert mName != null;
		assert mName.length() > 0;

		return mName;
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();

		s.append("thoughtlist \"");
		s.append(name());
		s.append("\"");

		return s.toString();
	}


	public synchronized int count()
	{
		return mList.size();
	}


	/**
	 * This returns a read-only view of the live list, not a snapshot, and is not synchronized.
	 */
	public Iterator iterator()
	{
		return Collections.unmodifiableList(mList).iterator();
	}


	/*
	 * Returns the thought for the given country,
	 * or null if there is none
	 */
	public synchronized Thought get(Country aCountry)
	{
		assert aCountry != null;

		Iterator i = mList.iterator();

		while( i.hasNext() )
		{
			Thought thought = (Thought)i.next();

			// Countries are compared by identity, so the same Country instance must be used.
			if(thought.ourCountry() == aCountry)
			{
				return thought;
			}
		}

		return null;
	}


	/*
	 * Adds a new thought to the list,
	 * removing any pre-existing thought for that country
	 */
	public void add(Thought aNewThought)
	{
		assert aNewThought != null;

		synchronized(this)
		{
			// The same thought object must never be added twice.
			assert !mList.contains(aNewThought);

			// discard any previous thought
			Thought prevthought = get(aNewThought.ourCountry());
			if( prevthought != null)
			{
				mList.remove(prevthought);
			}

			// add our new one
			mList.add(aNewThought);
		}

		sLogger.debug(this + " added new thought: " + aNewThought + ": " +
				"notifying " + countObservers() + " observers");

		setChanged();
		notifyObservers(aNewThought);
	}


}
