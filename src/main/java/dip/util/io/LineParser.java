package dip.util.io;

/**
 * Parses a single line of data
 */
public interface LineParser {
    /**
     * Parses a single line of data
     */
    void parseLine(String line) throws ParseException;
}
