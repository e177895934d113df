package dip.order;

import dip.util.EnumeratedType;

/**
 *  A ResultNote represents information about that status of an Order.
 *  
 *  <p>A ResultNote is an <i>immutable class</i>.
 *  
 */
public class ResultNote extends EnumeratedType
{
    private final Result.Level mLevel;     // the level of severity of the note
    
    
    /**
     * Main constructor.
     */
    private ResultNote(Result.Level aLevel, String aCode, String aDesc)
    {
        // Many notes share code "?", so the code alone doesn't identify a note.
        super(aCode, aDesc);
        assert aLevel != null;
        mLevel = aLevel;
    }


	/**
	 * Information-only constructor.
	 * @param aDesc the short description to use
	 */
	public ResultNote(String aDesc)
	{
		// Public notes are always INFO with code "?". Other levels exist only as the constants
		// below.
		this(Result.INFO, "?", aDesc);
	}

    /**
     *  Gets the ResultNote's error level.
     * @return one of: INFO, SUCCESS, FAILED, INVALID, or ILLEGAL
     */
    public Result.Level level()
    {
        assert mLevel != null;
        return mLevel;
    }
    
    /**
     * <p>Parses a string description to produce a ResultNote.
     * Surrounding parenthesis and *'s in aInput are removed
     * prior to parsing.
     * 
     * <p>A case-insensitive comparison is used; all imperfect matches
     * return null.
     * 
     * @param aInput    a non-null description to parse; 
     * must not be zero-length
     * @return a valid ResultNote if the input string is parsed, or null
     * if it is not recognized.
     */
    public static ResultNote parse(String aInput)
    {
        assert aInput != null;
        assert aInput.length() > 0;
        
        // remove whitespace, etc.
        String s = aInput.trim().toUpperCase();
        
        // remove leading/trailing parenthesis and asterisks
        if(s.length() > 0 && s.charAt(0) == '(')
        {
            s = s.substring(1);
        }
        if(s.length() > 0 && s.charAt(0) == '*')
        {
            s = s.substring(1);
        }
        if(s.length() > 0 && s.charAt(s.length() - 1) == ')')
        {
            s = s.substring(0, s.length() - 1);
        }
        if(s.length() > 0 && s.charAt(s.length() - 1) == '*')
        {
            s = s.substring(0, s.length() - 1);
        }

        // long comparisons - order does not matter
        if(s.equals("CUT"))
        {
            return CUT;
        }
        if(s.equals("BOUNCE"))
        {
            return BOUNCED;
        }
        if(s.equals("DISLODGED"))
        {
            return DISLODGED;
        }
        if(s.equals("NO CONVOY"))
        {
            return NOCONVOY;
        }        
        if(s.equals("VOID"))
        {
            return VOID;
        }
        
        // short comparisons
        if(s.equals("BNC"))
        {
            // These short forms are the same as the codes of the matching constants below.
            return BOUNCED;
        }
        if(s.equals("DIS"))
        {
            return DISLODGED;
        }
        if(s.equals("NCF"))
        {
            return NOCONVOY;
        }

        // DESTROYED
        if(s.equals("DESTROYED"))
        {
            return DESTROYED;
        }
        if(s.equals("DES"))
        {
            return DESTROYED;
        }
        
        // no match
        return null;
    }
    
    
    // for all errors, the EnumeratedType code is a terse form
    // suitable for DAIDE
    
    // SUCCESS
    public static final ResultNote SUCCESS = new ResultNote(
                                            Result.SUCCESS, "S",  "Success");
    
    // FAILED
    public static final ResultNote BOUNCED =    new ResultNote(Result.FAILED, "BNC",  "Bounced");
    /**
     * All FAILED notes carry a real code, unlike the INVALID and ILLEGAL ones below.
     */
    public static final ResultNote CUT =        new ResultNote(Result.FAILED, "CUT",  "Cut");
    public static final ResultNote DISLODGED =  new ResultNote(Result.FAILED, "DIS",  "Dislodged");
    public static final ResultNote DESTROYED =  new ResultNote(Result.FAILED, "DES",  "Destroyed (no retreats possible)");
    public static final ResultNote NOCONVOY =   new ResultNote(Result.FAILED, "NCF",  "No Convoying Fleet");
    public static final ResultNote VOID =              
            new ResultNote(Result.FAILED, "VOID",  "Void");

    
    // INVALID - use "?" as a code
    public static final ResultNote NOUNIT =
            new ResultNote(Result.INVALID, "?", "unit does not exist");

    
    // ILLEGAL - use "?" as a code, except for a few flagged with "X"
    public static final ResultNote NOLOCATION =
            new ResultNote(Result.ILLEGAL, "?", "invalid location or wrong unit type");
    /**
     * Same level and code as NOLOCATION; only the description differs.
     */
    public static final ResultNote NOLOCATIONCOAST =
            new ResultNote(Result.ILLEGAL, "?", "invalid location or coast not specified");
    public static final ResultNote YOURPROV =
            new ResultNote(Result.ILLEGAL, "?", "can not move into the same province");
    public static final ResultNote YOURSELF =
            new ResultNote(Result.ILLEGAL, "?", "you can not support yourself");
    /**
     * INVALID, not ILLEGAL, despite its place in this group. The level decides ranking in Result,
     * not the grouping here.
     */
    public static final ResultNote NOSUPPORTEE =
            new ResultNote(Result.INVALID, "?", "unit receiving support does not exist");
    public static final ResultNote FARSUPPORT =
            new ResultNote(Result.ILLEGAL, "?", "can't provide support in that province");
    public static final ResultNote NOTFLEET =
            new ResultNote(Result.ILLEGAL, "?", "only fleets can perform convoys");
    public static final ResultNote NOTOPENWATER =
            new ResultNote(Result.ILLEGAL, "?", "fleet must be in open water to convoy");
    public static final ResultNote NOTARMY =
            new ResultNote(Result.ILLEGAL, "?", "only armies can be convoyed");
    public static final ResultNote NOCONVOYEE =
            new ResultNote(Result.INVALID, "?", "army being convoyed does not exist");
    public static final ResultNote NOCONVOYER =
            new ResultNote(Result.INVALID, "?", "fleet required for convoy does not exist");
    /**
     * The only note with code "X"; every other INVALID or ILLEGAL note uses "?".
     */
    public static final ResultNote FAREMBARK =
            new ResultNote(Result.ILLEGAL, "X", "army is not adjacent to the first convoying fleet");
    public static final ResultNote FARCONVOY =
            new ResultNote(Result.ILLEGAL, "?", "convoying fleets are not adjacent");
    public static final ResultNote FARDISBARK =
            new ResultNote(Result.ILLEGAL, "?", "convoy destination is not adjacent to last fleet");
    public static final ResultNote NORETREATS =
            new ResultNote(Result.ILLEGAL, "?", "no retreats are required or allowed");
    public static final ResultNote NOTRETREAT =
            new ResultNote(Result.ILLEGAL, "?", "not a retreat location");
    public static final ResultNote NOBUILDS =
            new ResultNote(Result.ILLEGAL, "?", "no builds are required or allowed");
    public static final ResultNote NOREMOVES =
            new ResultNote(Result.ILLEGAL, "?", "no removals are required or allowed");
    public static final ResultNote NOTSUPPLYCENTER =
            new ResultNote(Result.ILLEGAL, "?", "not a supply center");
    public static final ResultNote NOTHOMECENTER =
            new ResultNote(Result.ILLEGAL, "?", "not a home supply center");
    /**
     * INVALID rather than ILLEGAL, as is NOTEMPTYCENTER below.
     */
    public static final ResultNote NOTOWNEDCENTER = 
        new ResultNote(Result.INVALID, "?", "not an owned supply center");
    public static final ResultNote NOTEMPTYCENTER = 
        new ResultNote(Result.INVALID, "?", "not an empty supply centert");
}
