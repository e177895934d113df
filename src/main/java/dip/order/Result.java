package dip.order;

import dip.util.OrderedEnumeratedType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 *  <p>A Result holds a list of ResultNotes for an Order, along with the Order
 *  itself. The following observations about Results and Notes exist:
 *  
 *  <ul>
 *  <li>There is, at most, one Result for any given Order in an OrderSet.
 *  
 *  <li>A Result's 'level' is given by the worst (i.e., most drastic)
 *  ResultNote it holds:
 *  
 *  <blockquote>
 *  <code>ILLEGAL -> INVALID -> FAILED -> SUCCESS -> INFO</code>
 *  </blockquote>
 *  </ul>
 */
public class Result
{
    private final Order mOrder;     // a reference to the Order this Result is based upon
    
    /**
     *  The serverity of an error. 
     */
    public static final Level ILLEGAL       = new Level(4, "Illegal");   // order is wrong for unit type, etc.
    /**
     * The seriousness number sets the ordering: ILLEGAL 4 is the worst and INFO 0 the mildest.
     * addNote keeps the highest level seen.
     */
    public static final Level INVALID       = new Level(3, "Invalid");   // order is invalid, such as bad support

    public static final Level FAILED        = new Level(2, "Failed");    // a failure, but not the fault of the unit in question
    public static final Level SUCCESS       = new Level(1, "Success");   // success
                                            
    public static final Level INFO          = new Level(0, "Info");      // an informative note

    private final List mNotes = new ArrayList();    // all the notes for this result

    /**
     * Stays null until the first note is added. null means no notes, and such a Result counts as
     * successful.
     */
    private Level mWorstLevel = null;       // the worst error level of all the notes


    /**
     * Constructs a Result object with no errors.
     * 
     * @param aOrder the Order this Result object refers to
     */
    public Result(Order aOrder)
    {
        assert aOrder != null;
        mOrder = aOrder;
    }


    /**
     *  Gets the Order this Result applies to.
     * @return the Order
     */
    public Order order()
    {
        assert mOrder != null;
        return mOrder;
    }



    /**
     *  Gets an immutable list of ResultNotes for this Result.
     *  @return list of zero or more ResultNotes
     */
    public List notes()
    {
        // A read-only view of the live list, so notes added later show up in it.
        return Collections.unmodifiableList(mNotes);
    }

    
   /**
    *  A Result is considered <i>successful</i> if it has no notes or its
    *  level is INFO or SUCCESS.
    * @return true if the Result is successful, otherwise false
    */
    public boolean isSuccessful()
    {
        // Identity checks work because the five levels are the only instances; the constructor is
        // private.
        return (mWorstLevel == null || mWorstLevel == INFO || mWorstLevel == SUCCESS);
    }
    

    /**
     *  Adds a ResultNote; the highest ResultNote level is kept.
     *
     * @param aNote valid ResultNote
     */
    public void addNote(ResultNote aNote)
    {
        assert aNote != null;
        mNotes.add(aNote);
        
        // Only a strictly higher level replaces the current worst. Example: SUCCESS, then FAILED,
        // then INFO leaves FAILED.
        if(mWorstLevel == null || aNote.level().compareTo(mWorstLevel) > 0)
        {
            mWorstLevel = aNote.level();
        }
    }

   
    
    
    /**
     *  Gets the Result's Notes as a short description.
     *  
     *  @return the Result's ResultNotes as a short description
     */
    public String shortDesc()
    {
        // An INFO-only Result has an empty short description.
        if(mWorstLevel == null || mWorstLevel == INFO)
        {
            return "";                    // no notes, or only info
        }
        else
        {
            return mWorstLevel.desc();
        }
    }


    /**
     *  Gets this Result's Notes as a long description.
     *  
     *  @return the Result's ResultNotes as a long description
     */
    public String longDesc()
    {
        if(mWorstLevel == null)
        {
            return "";                    // no info, no text
        }
        
        StringBuffer s = new StringBuffer();
        
        // Example: notes CUT and DISLODGED give "Failed: Cut, Dislodged". INFO-only notes are
        // listed with no level prefix.
        if(mWorstLevel != INFO)
        {
            s.append(mWorstLevel.desc());
            s.append(": ");
        }
        
        boolean first = true;
        Iterator i = mNotes.iterator();
        while(i.hasNext())
        {
            ResultNote note = (ResultNote) i.next();
            
            if(!first)
            {
                s.append(", ");
            }
            
            s.append(note.desc());
            first = false;
        }
        
        return s.toString();
    }

    

	/**
	 * Returns a simple, canonical description of this Result.
	 * 
	 * @return <code>"[status] result"</code>
	 */
    public String toString()
    {
        if(mWorstLevel == null)
        {
            return "Empty result";
        }
        
        return mWorstLevel.desc() + " result";
    }


///////////////////////
// INNER CLASS FOR Result.Level
///////////////////////

    /**
     *  A class to represent the level of a Result.
     */
    public static final class Level extends OrderedEnumeratedType
    {
        private Level(int aSeriousness, String aDesc)
        {
            // Every level gets code "?", so only seriousness and description tell levels apart.
            super(aSeriousness, "?", aDesc);
        }
    }
}
