/*
 * Holds a named, ordered list of Analysis objects and notifies observers each time one is added.
 * Lookups scan the list for an entry of exactly a given class whose Parameters are equal, so
 * callers can reuse an existing result. add asserts that no such entry is already present. count,
 * both get methods and add synchronise on the list object itself.
 */
package dip.analysis;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 *  Container of analysis objects.
 */
public class AnalysisList extends Observable {

    private final String                mName;
    private final ArrayList             mList       = new ArrayList();

    private static final Logger sLogger = Logger.getLogger(AnalysisList.class);


    /**
     *  Constructor: text name of list is 'name'
     */
    public AnalysisList(String aName)
    {
        super();

        assert(aName != null);
        assert(aName.length() > 0);

        mName = aName;
    }


    /**
     *  Name of list
     */
    public String name()
    {
        assert(mName != null);
        assert(mName.length() > 0);

        return mName;
    }


    public String toString()
    {
        StringBuffer s = new StringBuffer();

        s.append("analysislist \"");
        s.append(name());
        s.append("\"");

        return s.toString();
    }


    public Iterator iterator()
    {
        // Returns an iterator over the live backing list rather than a copy, taken without holding
        // the lock.
        return mList.iterator();
    }

    public synchronized int count()
    {
        return mList.size();
    }


    public synchronized Analysis get(int index)
    {
        return (Analysis) mList.get(index);
    }


    /**
     *  @param  aClass  a subclass of Analysis
     */
    public synchronized Analysis get(Class aClass, Parameters aParameters)
    {
        assert(aClass != null);
        assert(aParameters != null);

        for(Iterator i = mList.iterator(); i.hasNext(); )
        {
            Analysis analysis = (Analysis) i.next();

            // Class identity is required, so a subclass of aClass never matches, and the first
            // match in insertion order wins.
            if( analysis.getClass() == aClass
                && analysis.parameters().equals(aParameters ) )
            {
                return analysis;
            }
        }

        return null;
    }


    /**
     *  Adds new analysis to AnalysisList.
     *  Notifies all observers of new analysis
     */
    public void add(Analysis aNewAnalysis)
    {
        assert(aNewAnalysis != null);

        synchronized(this)
        {
            assert(!mList.contains(aNewAnalysis));
            assert(get(aNewAnalysis.getClass(), aNewAnalysis.parameters() ) == null);

            mList.add(aNewAnalysis);
        }

        // Observers are notified outside the synchronized block, on the calling thread, with the
        // new analysis as the argument. setChanged must come first, or notifyObservers does
        // nothing.
        sLogger.debug(this + " added new analysis: " + aNewAnalysis + ": notifying " + countObservers() + " observers");

        setChanged();
        notifyObservers(aNewAnalysis);
    }

}   // class AnalysisList
