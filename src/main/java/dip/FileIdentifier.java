/*
 * Classifies a file by reading its lines in order until one, with spaces removed and upper-cased,
 * exactly equals one of four bracketed header tokens; the matching Type constant is returned, or
 * UNKNOWN when the stream ends with no match. The File overload opens the reader, passes it to the
 * reader overload, and closes it on every path. checkType tests a single line and returns null to
 * mean "keep reading".
 */
package dip;

import dip.util.EnumeratedType;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

import org.apache.log4j.Logger;

/**
 *  Identifies Diplomacy "FileType"
 *
 */
public class FileIdentifier
{
    public static final Type MAP        = new Type("Map");
    public static final Type VARIANT    = new Type("Variant");
    public static final Type GAME       = new Type("Game");
    public static final Type SITUATION  = new Type("Situation");
    public static final Type UNKNOWN    = new Type("Unknown");


    private static final Logger sLogger = Logger.getLogger(FileIdentifier.class);


    /**
     *  Determines the file type from the first recognized header line.
     *  Failure to close the file is logged to Log4j.
     */
    public static Type calcType(File filename) throws IOException
    {
        assert(filename != null);

        LineNumberReader input = null;

        try
        {
            // If the file is missing, FileReader throws before input is assigned, so the finally
            // block skips close and the IOException reaches the caller.
            input = new LineNumberReader(new FileReader(filename));
            return calcType(input);
        }
        finally
        {
            if(input != null)
            {
                try {
                    input.close();
                } catch(IOException e) {
                    // A close failure is only logged, so it neither cancels a type already
                    // returned nor hides an exception thrown while reading.
                    sLogger.warn("Couldn't close input", e);
                }
            }
        }   // finally

    }   // calcType()



    /**
     *  Internal file reader method
     */
    protected static Type calcType(LineNumberReader input) throws IOException
    {
        assert(input != null);

        String  line;
        Type    type;

        while( (line = input.readLine()) != null)
        {
            type = checkType(line);
            if(type != null)
                return type;
        }

        return UNKNOWN;
    }



    private static Type checkType(String line)
    {
        assert (line != null);

        // strip spaces

        String s = line.replaceAll(" ", "").toUpperCase();

        // Only space characters are stripped, not tabs. " [ map : Info ] " becomes [MAP:INFO] and
        // matches, but a line with a tab inside the brackets does not.
        if(s.equals("[MAP:INFO]"))
            return MAP;

        if(s.equals("[VARIANT:INFO]"))
            return VARIANT;

        if(s.equals("[GAME:INFO]"))
            return GAME;

        if(s.equals("[TACTEST:INFO]"))
            return SITUATION;

        return null;
    }


    //
    //-----------------------------------
    //
    /**
     *  A type of recognized Diplomacy file
     */
    public static class Type extends EnumeratedType
    {
        /**
         * The constructor is private, so the five constants above are the only Type instances and
         * can be compared by identity.
         */
        private Type(String desc)
        {
            super("?", desc);
        }
    }

}
