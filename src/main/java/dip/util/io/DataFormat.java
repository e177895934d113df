package dip.util.io;

import java.util.StringTokenizer;

/**
 * Parses a text file and comma delimited data. Each line is prefaced with
 * a name which can be retrieved to provide a name for the data. It is
 * up to derived classes to interpret formatting of that line.
 * <br>
 * <br>#name: data1, data2, data3 ...
 * <br>*name: data 1, data2, data3 ...
 * <br>name: data 1, data2, data3 ...
 * <br>
 */
public abstract class DataFormat extends ItemFormat {

    /**
     * Rows whose first character is # or * are dropped as comments in Parser.parse, so only
     * unmarked rows reach this class.
     */
    protected DataFormat() {
        super();
    }

    /**
     * Parses a line with an item name followed by colon and then the data.
     * Extracts the data and then invokes
     * <code>parseLine(String, String[])</code>
     * @param item The item name
     * @param alldata The data for this line. May not be <code>null</code>, and
     *                must have a length greater than zero.
     */
    protected void parseLine(String item, String alldata) throws ParseException {
        // check pre-conditions
        assert(item != null);
        assert(item.length() > 0);
        assert(alldata != null);
        assert(alldata.length() > 0);

        // extract comma separated tokens
        StringTokenizer t = new StringTokenizer( alldata, ",");
        // StringTokenizer skips empty fields, so "a,,b" yields two tokens; count is zero only when
        // the data is nothing but commas, such as ",,".
        int count = t.countTokens();
        if( count == 0) {
            throw new ParseException("no data after colon");
        }

        String[] data = new String[count];
        for(int i = 0; i < count; i++) {
            // Whitespace-only fields survive the tokenizer and trim to empty strings: "a, ,b"
            // gives {"a", "", "b"}.
            data[i] = t.nextToken().trim();
        }

        // handle the data
        parseLine(item, data);
    }

    /**
     * Parses a line containing item data. The data is provided in an array
     * <br>
     * @param item The item name
     * @param data Array containing trimmed item data; never <code>null</code> or empty
     */
    protected abstract void parseLine(String item, String[] data) throws ParseException;

}
