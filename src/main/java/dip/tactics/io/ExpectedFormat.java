/*
 * Parses order lines into an expected-order set. NAME: and RATING: header lines are handled here,
 * and every other line goes to the order parser, which fills the orders that were passed to the
 * constructor.
 */
package dip.tactics.io;

import dip.order.io.OrderFormat;
import dip.tactics.ExpectedOrders;
import dip.tactics.Rating;
import dip.util.io.ParseException;

public class ExpectedFormat extends OrderFormat {
    private final ExpectedOrders mExpected;

    public ExpectedFormat(ExpectedOrders expected) {
        super(expected.orders());
        mExpected = expected;
    }

    public ExpectedOrders expected() {
        assert mExpected != null;
        return mExpected;
    }

    @Override
    public void parseLine(String line) throws ParseException {
        assert line != null;
        assert line.length() > 0;

        String s;

        // The prefix test ignores case, but the name keeps its own case, e.g. "name: Quick win"
        // sets "Quick win".
        if (line.toUpperCase().startsWith("NAME:")) {
            s = line.substring("NAME:".length()).trim();
            if (s.length() == 0) {
                throw new ParseException("No name found in: " + line);
            }
            expected().setName(s);
            return;
        }
        if (line.toUpperCase().startsWith("RATING:")) {
            s = line.substring("RATING:".length()).trim();
            if (s.length() == 0) {
                throw new ParseException("No rating found in: " + line);
            }
            Rating rating = Rating.parse(s);
            // A null from Rating.parse means the text matched no rating.
            if (rating == null) {
                throw new ParseException("Unknown rating in: " + line);
            }
            expected().setRating(rating);
            return;
        }

        super.parseLine(line);
    }
}
