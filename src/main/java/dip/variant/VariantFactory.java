package dip.variant;

import dip.util.Application;
import dip.util.io.ParseException;
import dip.variant.io.VariantParser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class VariantFactory
{
    /**
     * Cache of fully loaded variants; only read or changed inside the synchronized get.
     */
    private static final ArrayList sVariants = new ArrayList();

    private static final String VARIANT_DIRECTORY   = "maps";
    private static final String VARIANT_EXTENSION   = "variant";

    private static final Logger sLogger = Logger.getLogger(VariantFactory.class);

    /**
     * There are no public constructors for this factory class.
     */
    private VariantFactory()
    { }

    /**
     * Loads a variant. A variant and its corresponding
     * map are loaded. If already loaded, the existing variant is provided.
     * This method is thread-safe.
     * @param aVariantName The variant name (not null or empty)
     * @return The variant. Never null, and always complete.
     */
    public synchronized static Variant get(String aVariantName)
        throws VariantException
    {
        assert(aVariantName != null);
        assert(aVariantName.length() > 0);

        // see if we have this variant loaded
        for(Iterator i = sVariants.iterator(); i.hasNext();) {
            Variant v = (Variant) i.next();
            // Either the file name or the display name matches, ignoring case, so a display name
            // set while parsing also finds the cached variant.
            if(v.filename().equalsIgnoreCase(aVariantName)) {
                return v;
            } else if(v.displayName().equalsIgnoreCase(aVariantName)) {
                return v;
            }
        }

        // load the variant
        Reader input = null;
        try {
            long start = System.currentTimeMillis();
            // The requested name becomes the file name, so "standard" loads
            // "maps/standard.variant".
            Variant v = new Variant(aVariantName);

            String filename = buildVariantFilename(aVariantName);
            sLogger.debug("Loading variant filename: " + filename);
            input = Application.getResourceStream(filename);

            VariantParser vp = new VariantParser(v, input, filename);
            vp.parse();
            // Only a parsed and completed variant reaches the cache; any failure throws first, so
            // the next call tries the load again.
            v.markComplete();
            sLogger.info("Loaded variant: " + v + " in " + (System.currentTimeMillis() - start) + "ms");

            // store in the variant list
            sVariants.add(v);

            return v;

        } catch ( IOException e) {
            throw new VariantException(e);
        } catch( ParseException e) {
            throw new VariantException(e);
        } finally {
            // Closed whether or not loading succeeded; a close failure is only logged so it cannot
            // replace the result or the original exception.
            if(input != null) {
                try {
                    input.close();
                } catch( IOException e) {
                    sLogger.warn("Error closing input", e);
                }
            }
        }
    }

    /**
     * Form a filename from a variant name. The returned string
     * will not be absolute, but rather formulated for use with
     * the Application class.
     */
    private static String buildVariantFilename(String aVariantName)
    {
        assert(aVariantName != null);
        assert(aVariantName.length() > 0);

        StringBuffer s = new StringBuffer();
        s.append(VARIANT_DIRECTORY);
        // Adds a separator only when the directory lacks one.
        if(!VARIANT_DIRECTORY.endsWith("/")) {
            s.append("/");
        }
        s.append(aVariantName);
        s.append(".");
        s.append(VARIANT_EXTENSION);

        return s.toString();
    }

     /**
      * Obtains a list of all standard variants supported by
      * the Application. The names returned in this list should
      * be usable with VariantFactory.
      */
     public static String[] getVariantList()
     {
         // A fixed list, independent of what has been loaded into the cache.
         return new String[] {
            "standard",
            "fleetrome",
            "sailho"
         };
     }
}
