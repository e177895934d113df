/*
 * Builds a Result for an order by taking ResultNote tokens off the head of the list.
 */
package dip.order.parse;

import dip.order.Order;
import dip.order.Result;
import dip.order.ResultNote;

/**
 * Parses Order Results
 */
public class ResultParser {

    public ResultParser() {
        super();
    }

    public Result parse(Order aOrder, TokenList aTokens) {
        assert aOrder != null;
        assert aTokens != null;
        ResultNote note;
        Result result = new Result(aOrder);

        // Stops at the first token that is not a note and leaves the rest in the list; an empty
        // list gives a Result with no notes.
        while(true) {
            note = aTokens.extractResultNote();
            if(note != null) {
                result.addNote(note);
            } else {
                return result;
            }
        }
    }

}
