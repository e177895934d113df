package dip.util.io;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Parses a text file and hands off data to derived classes.
 * <p>
 * Lines beginning with the following characters are comments:
 * <p>
 * <ul>
 * <li><code>#</code> - comment, single-line only
 * <li><code>*</code> - comment, single-line only
 * </ul>
 * <p>
 * For an example, see <code>ItemFormat</code>
 *
 * @see dip.util.io.ItemFormat
 */
public abstract class Format implements LineParser {
    private static DecimalFormat sRatioFmt = null;
    private static NumberFormat sPercentFmt = null;

    protected Format() {
        super();
    }

    /**
     * Parses a integer out of aText.
     */
    protected int parseInteger(String aText) throws ParseException
    {
        assert(aText != null);
        assert(aText.length() > 0);

        int i = 0;
        try {
            // Surrounding blanks are trimmed first; values outside the int range, such as
            // 3000000000, fail like any other non-number.
            i = Integer.parseInt(aText.trim());
        } catch( NumberFormatException e) {
            throw new ParseException("not an integer: " + aText);
        }

        return i;
    }

    /**
     * Parsing positive integers.
     */
    protected int parsePositiveInt(String aText) throws ParseException
    {
        assert(aText != null);
        assert(aText.length() > 0);

        int n = parseInteger(aText);
        // Zero is accepted; only negative values are rejected.
        if( n >= 0) return n;

        throw new ParseException("not a positive integer: " + n);
    }

    /**
     * Returns a decimal number, formatted to 2 decimal points (3.46)
     * <br>
     * This function is not re-entrant-safe.
     */
    public static String asRatio(double ratio)
    {
        if(sRatioFmt == null) {
            // Two fixed decimals, rounded: 3.456 gives "3.46" and 2 gives "2.00"; the decimal
            // separator follows the default locale.
            sRatioFmt = new DecimalFormat("0.00");
        }
        return sRatioFmt.format(ratio);
    }

    /**
     * Returns a decimal number formatted as a percent (123%)
     * <br>
     * This function is not re-entrant-safe.
     */
    public static String asPercent(double percent)
    {
        if(sPercentFmt == null) {
            // The percent format multiplies by 100 and shows no decimals, so 1.234 prints as
            // "123%".
            sPercentFmt = NumberFormat.getPercentInstance();
        }
        return sPercentFmt.format(percent);
    }
}
