package dip.analysis;

import dip.game.GamePhase;
import dip.map.Country;
import dip.map.Map;
import dip.position.Position;
import dip.util.EnumeratedType;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 *  Representation of an analysis or analytic output.<br>
 *  An analysis is the combination of a given set of Parameters with
 *  an analytical product.<br>
 *  Subclasses must define a unique shortname per subclass.<br>
 *  Subclasses can be instantiated with the AnalysisManager class.
 */
public abstract class Analysis {

    // Types
    public static final Type POSITION   = new Type("Position");
    public static final Type ORDER      = new Type("Suggested Order");
    public static final Type RESULT     = new Type("Result");


    // instance fields
    private final Type              mType;
    /**
     * null until loadParameters(); parameters(), equals() and hashCode() must not be used before
     * then.
     */
    private       Parameters        mParameters     = null;
    /**
     * Built by getDisplayWnd() on first request and reused for the life of this analysis.
     */
    private       JComponent        mDisplayWnd     = null;


    // protected: can only be instantiated by a child
    /**
     *  A unique type of analysis
     */
    protected Analysis(Type aType)
    {
        super();

        assert(aType != null);
        mType = aType;
    }



	/**
	 *  Returns the type of analysis
	 */
	public Type type()
	{
        assert (mType != null);
		return mType;
	}


    /**
     *  Loads Parameters into analysis.
     */
    public boolean loadParameters(Parameters aParameters)
    {
        // The base version always accepts; subclasses return false to refuse parameters they
        // cannot use, and AnalysisManager then drops the analysis.
        assert(aParameters != null);

        mParameters = aParameters;

        return true;
    }


    /**
     *  The parameters loaded into the Analysis.
     */
    public Parameters parameters()
    {
        // With assertions off, this returns null if no parameters were loaded.
        assert(mParameters != null);
        return mParameters;
    }


    public GamePhase phase()
    {
        return parameters().phase();
    }


    public Country ourCountry()
    {
        return parameters().ourCountry();
    }

    public Position position()
    {
        return phase().futurePosition(ourCountry() );
    }


    public Map map()
    {
        return position().map();
    }


    /**
     *  Unique shortname for analysis type
     */
    public abstract String shortName();


    /**
     *  Formatted long name "Standard Long Name"
     */
    public abstract String longName();


    /**
     *  Short, formatted description of analysis/parameters used in phase.
     */
    public String desc()
    {
        // Example: with parameters and a country this is the possessive name, the short phase date
        // and longName() joined by spaces; without parameters it is longName() plus " (no
        // parameters)".
        StringBuffer s = new StringBuffer();

        if(mParameters != null)
        {
            // Parameters built without a country give a null ourCountry(), and the country prefix
            // is left out.
            if(ourCountry() != null)
            {
                s.append(ourCountry().possessiveName() );
                s.append(' ');
            }

            s.append( phase().date().shortDesc() );
            s.append(' ');
        }

        s.append(longName());

        if(mParameters == null)
        {
            s.append(" (no parameters)");
        }

        return s.toString();
    }


    public String toString()
    {
        return desc();
    }


    /**
     * Equal means the same concrete class with equal Parameters; calculated results are not
     * compared. hashCode() combines the same two values.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;

        if(o.getClass() != this.getClass() )
            return false;

        Analysis other = (Analysis) o;

        return mParameters.equals(other.parameters() );
    }


    public int hashCode()
    {
        return getClass().hashCode() ^ mParameters.hashCode();
    }



    /**
     *  Calculate the analysis results.
     */
    public abstract boolean calculate();



	/**
	 *  Gets the results of the analysis in a display panel, ready for presentation.
     *  The panel is created once and then cached.
	 */
	public final synchronized JComponent getDisplayWnd()
	{
        // Synchronized, so callers on different threads get the same panel instead of each
        // building one.
        if(mDisplayWnd == null)
        {
            mDisplayWnd = createDisplayWnd();
        }

		return mDisplayWnd;
	}



    /**
     *  Creates the display window for the analysis.
     *  Default creates a JLabel with the return value of details();
     *  @see getDisplayWnd()
     *  @see details()
     */
    protected synchronized JComponent createDisplayWnd()
    {
        // create a JLabel
        String s = details();

        // An empty details(), as in the default, is replaced with placeholder text.
        if(s == null || s.length() == 0)
        {
            s = "No analysis display or details available";
        }

        JLabel label = new JLabel(s);
        label.setHorizontalAlignment(JLabel.CENTER);

        return label;
    }



    /**
     *  Returns a verbose, formatted detail string about the analysis.
     *  Contents determined by individual Analysis subtypes.
     */
    public String details()
    {
        return "";
    }



//************************************************************************
//
//            Inner Classes
//
//************************************************************************



    /**
     *  Analysis type.
     */
    public static final class Type extends EnumeratedType
    {
        private Type(String aDesc)
        {
            super("?", aDesc);
        }

    }

}	// class Analysis
