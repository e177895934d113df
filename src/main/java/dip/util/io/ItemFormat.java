package dip.util.io;

/**
 * Parses a text file and passes data to derived classes.
 * Each name is prepended with a symbol to alter what is to happen
 * with the data.
 * <br>
 * <br>#name: data ...
 * <br>*name: data ...
 * <br>name: data ...
 * <br>
 */
public abstract class ItemFormat extends Format {

    /**
     * Single line of data
     * @see LineParser#parseLine(String)
     */
    public void parseLine(String line) throws ParseException {
        assert(line != null);

        // Find the colon
        int pos = line.indexOf(':');
        // Only the first colon splits the line, so "name: a:b" gives item "name" and data "a:b".
        if(pos == -1) {
            throw new ParseException("No colon found on line");
        }

        // extract the token name
        final String item = line.substring(0, pos).trim();
        // The item is trimmed first, so a line such as "   : x" is rejected here too.
        if(item.length() == 0) {
            throw new ParseException("No item found before colon");
        }

        // extract the data
        final String data = line.substring(pos + 1).trim();
        // From here on the data is trimmed and non-empty, which meets the preconditions of
        // DataFormat.parseLine.
        if(data.length() == 0) {
            throw new ParseException("No data found after colon");
        }

        // handle the data
        // any exceptions propagate up
        parseLine(item, data);
    }

    /**
     * Single line of data, with the colon extracted and item and
     * data parsed.
     * When a derived class is finished handling an item, then
     * either :
     * <ul>
     * <li>thrown an exception, or
     * <li>return
     * </ul>
     * @param item The item name
     * @param data The data for this line. May not be <code>null</code>, and
     *             has a length of at least <code>1</code>
     */
    protected abstract void parseLine(String item, String data) throws ParseException;
}
