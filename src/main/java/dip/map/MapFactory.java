package dip.map;

import dip.map.io.MapParser;
import dip.util.Application;
import dip.util.io.ParseException;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Map factory
 */
public class MapFactory {
    // loaded maps
    private static final List sMaps   = new ArrayList();

    private static final String MAP_DIRECTORY = "maps";
    private static final String MAP_EXTENSION = "map";

    private static final Logger sLogger = Logger.getLogger(MapFactory.class);


    /** Creates a new instance of MapFactory */
    private MapFactory() {
    }


    /**
     * Return a static Map of a particular name.
     */
    public static synchronized Map get(String aMapName) throws MapException {
        assert(aMapName != null);
        assert(aMapName.length() > 0);

        // determine if we've already loaded it
        Iterator iter = sMaps.iterator();
        while (iter.hasNext()) {
            Map m = (Map)iter.next();
            if(m.filename().equalsIgnoreCase(aMapName)) {
                return m;
            }
            if(m.displayName().equalsIgnoreCase(aMapName)) {
                return m;
            }
        }

        // not already loaded; load it
        Reader input = null;
        try {
            long t = System.currentTimeMillis();
            Map map = new Map(aMapName);

            String mapFileName = buildMapFilename(aMapName);
            sLogger.debug("Loading map filename: " + mapFileName);

            input = Application.getResourceStream(mapFileName);
            MapParser ip = new MapParser(map, input, mapFileName);
            ip.parse();

            // A MapStructureException or MapException from here propagates unchanged. Only IO and
            // parse errors are wrapped.
            map.markComplete();

            // log
            sLogger.info("Loaded map: " + map + " in "
                    + (System.currentTimeMillis() - t) + "ms");

            sMaps.add(map);
            return map;
        }
        catch(IOException e) {
            throw new MapException(e);
        }
        catch(ParseException e) {
            throw new MapException(e);
        }
        finally {
            // close input stream
            if(input != null) {
                try {
                    input.close();
                }
                catch(java.io.IOException io) {
                    sLogger.warn("Error closing input");
                }
            }
        }
    }

    /**
     * Builds the map filename.
     *
     * @param aMapName The name of the map, not blank.
     * @return A string representing the map filename.
     */
    protected static String buildMapFilename(String aMapName) {
        assert aMapName != null;
        assert aMapName.length() > 0;

        StringBuffer sb = new StringBuffer();
        sb.append(MAP_DIRECTORY);
        sb.append("/");
        // map names are not case-sensitive (a DAIDE server sends 'STANDARD'); map files are named in lower case
        sb.append(aMapName.toLowerCase());
        sb.append(".");
        sb.append(MAP_EXTENSION);

        return sb.toString();
    }
}
