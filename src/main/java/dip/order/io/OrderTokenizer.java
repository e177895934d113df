package dip.order.io;

import dip.map.Country;
import dip.map.Location;
import dip.map.Map;
import dip.map.Province;
import dip.map.Unit;
import dip.order.ResultNote;
import dip.order.parse.OrderCommand;
import dip.order.parse.TokenList;
import dip.util.io.ParseException;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 *  Tokenizes a line of text into a set of tokens reflecting the
 * objects in the Map. This only works for complete Map objects.
 * 
 */
public class OrderTokenizer
{
    /**
     * Must be a complete map; the constructor asserts this.
     */
    private final Map mMap;
    
    /**
     * Constructor.
     * 
     */
    protected OrderTokenizer(Map aMap)
    {
        assert aMap != null;
        assert aMap.isComplete();
        
        mMap = aMap;
    }
    
    
    /**
     * Gets the Map.
     */
    protected Map map()
    {
        assert mMap != null;
        return mMap;
    }
    
    
    /**
     * Parses a String
     */
    public TokenList parse(String aText)
    throws ParseException
    {
        // tokenize on white space:
        assert aText != null;
        StringTokenizer t = new StringTokenizer(aText);
        ArrayList words = new ArrayList();
        while(t.hasMoreTokens())
        {
            // trim whitespace, and a single ':', '.', or ',' from the end
            // (handle things like "via:", "via.", etc.)
            String s = t.nextToken().trim();
            // Only one trailing character is removed: "via.," becomes "via.". A lone "," becomes
            // an empty word, which isNullWord() later discards.
            if(s.endsWith(",") || s.endsWith(".") || s.endsWith(":"))
            {
                s = s.substring(0, s.length() - 1).trim();
            }
            words.add(s);
        }
        
        // match words, in order:
        
        TokenList tokens = new TokenList();
        
        // a country is expected first, and after a support or convoy command
        boolean countryLikely = true;
        // Greedy longest match. Each pass tries the longest run of leading words first, then
        // shorter runs. With three words left, upto goes 2, 1, 0.
        while(words.size() > 0)
        {
            boolean foundToken = false;
            
            // we try the larger set of entries first, then the smaller set.
            // e.g. if we are parsing "New York Xerxes", we'll first try
            // to match "New York Xerxes", then "New York", then "New".
            
            int upto = words.size();
            while(--upto >= 0 && !foundToken)
            {
                // build up a single string to parse:
                StringBuffer s = new StringBuffer();
                for(int i = 0; i <= upto; i++)
                {
                    if(i > 0) { s.append(' '); }
                    s.append(words.get(i));
                }
                
                // '-' is illegal at beginning or end of a multi-word string:
                if(upto > 0 &&
                   (s.charAt(0) == '-' || s.charAt(s.length() - 1) == '-'))
                {
                    continue;
                }
                
                Object token = match(s.toString(), countryLikely);
                if(token != null)
                {
                    foundToken = true;
                    tokens.add(token);
                    // The matched words are consumed from the front, and the next pass starts on
                    // the word after them.
                    for(int i = 0; i <= upto; i++)
                    {
                        words.remove(0);
                    }
                    // A country is preferred only for the token after SUPPORT or CONVOY. Elsewhere
                    // a province or location with the same name wins over the country.
                    countryLikely = token == OrderCommand.SUPPORT ||
                                    token == OrderCommand.CONVOY;
                }
            }
            
            if(!foundToken)
            {
                // some words (like "in", "the") are "valid" although meaningless:
                if(isNullWord((String)words.get(0)))
                {
                    words.remove(0);
                    continue;
                }
                
                throw new ParseException("unknown token: " + words.get(0));
            }
        }
        
        return tokens;
    }
    
    
    /**
     * returns true if the word is "null"; that is  "null" words are
     * "valid", yet meaningless.
     */
    private boolean isNullWord(String aText)
    {
        assert aText != null;
        // Empty words come from tokens that were only punctuation, such as ",".
        if(aText.length()==0)
        {
            return true;
        }
        return aText.equalsIgnoreCase("IN") ||
            aText.equalsIgnoreCase("THE") ||
            aText.equalsIgnoreCase("A") ||
            aText.equalsIgnoreCase("AN");
    }
    
    
    /**
     * Matches a String to one of:
     * <ul>
     * <li>Country
     * <li>Province
     * <li>Location (to match a Coast)
     * <li>Unit.Type
     * <li>OrderCommand
     * <li>ResultNote
     * </ul>
     */
    private Object match(String aText, boolean countryLikely)
    {
        // Priority: country (if likely), province, location, country (if not likely), unit type,
        // command, result note. Text that fits several kinds resolves to the first one that
        // matches in this order.
        assert aText != null;
        assert aText.length() > 0;
        
        Country country = null;
        Province prov = null;
        Location loc = null;
        Unit.Type unittype = null;
        OrderCommand command = null;
        ResultNote note = null;
        
        // first see if a Country is likely:
        if(countryLikely)
        {
            country = map().getCountry(aText);
            if(country != null)
            {
                return country; // we're done!
            }
        }
        
        // next see if it's a province:
        prov = map().getProvince(aText);
        if(prov != null)
        {
            return prov; // we're done!
        }
        
        // now it's a location...
        loc = map().getLocation(aText);
        if(loc != null)
        {
            return loc; // we're done!
        }
        
        // if not likely, see if it's a country
        if(!countryLikely)
        {
            country = map().getCountry(aText);
            if(country != null)
            {
                return country; // we're done!
            }
        }
        
        unittype = Unit.Type.parse(aText);
        if(unittype != null)
        {
            return unittype;
        }
        
        command = OrderCommand.parse(aText);
        if(command != null)
        {
            return command;
        }
        
        note = ResultNote.parse(aText);
        if(note != null)
        {
            return note;
        }
        
        return null; // we could not match this..
    }
}
