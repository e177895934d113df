/*
 * Loads a Situation from a file: the Situation is named after the file's base name, a
 * SituationParser fills it from a buffered reader, and it is marked complete before being
 * returned. I/O and parse errors are wrapped in SituationException.
 */
package dip.tactics;

import dip.tactics.io.SituationParser;
import dip.util.io.ParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.log4j.Logger;

/**
 *  Will build a Situation from a file
 *
 */


public class SituationFactory
{

    private static final Logger sLogger = Logger.getLogger(SituationFactory.class);
    

    private SituationFactory()
    {
        // static methods only
    }

    
    public static Situation get(String filename)
        throws SituationException
    {
        assert(filename != null);
        assert(filename.length() > 0);
        
        Reader input = null;
        
        try
        {
            
            File file = new File(filename);
            // Only the last path component is used as the name, so "tests/a.sit" becomes "a.sit".
            Situation situation = new Situation(file.getName());
            input = new BufferedReader(new FileReader(file));
            new SituationParser(situation, input, filename).parse();
            // Completing here means a returned Situation already has map, phases and power; its
            // own SituationException passes through unwrapped.
            situation.markComplete();
            return situation;
            
        }
        catch(IOException e)
        {
            throw(new SituationException(e));
        }
        catch(ParseException e)
        {
            throw(new SituationException(e));
        }
        finally
        {
            if(input != null)
            {
                try
                {
                    input.close();
                }
                catch(IOException e)
                {
                    // A failure to close is only logged, so it does not replace the result or an
                    // earlier exception.
                    sLogger.warn("Error closing input", e);
                }
            }
        }
    }

    

}
