package dip.map;

/**
 * An exception thrown when the structure of a Map is invalid, or when
 * attempting to modify the structure of a Map after it has been marked as complete.
 */
public class MapStructureException extends dip.map.MapException {
    /**
     * Creates a new instance of MapStructureException
     *
     * @param aMessage An exception message.
     */
    public MapStructureException(String aMessage) {
        super(aMessage);
    }
}
