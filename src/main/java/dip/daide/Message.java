package dip.daide;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A DAIDE Message is essentially a Java List of Strings.
 * We provide some niceties: construction from String[]
 * (since all tokens in DAIDE are single strings),
 * and delimited adding of lists.
 */
public class Message extends ArrayList {

    /**
     * Makes a Message out of the given String array.
     */
    public Message(final String[] aStringArray) {
        super(Arrays.asList(aStringArray));
        assert (this.size() == aStringArray.length);
    }

    /**
     * Makes an empty Message
     */
    public Message() {
        super();
    }

    /**
     * Creates a message with one token set to aToken.
     */
    public Message(final String aToken) {
        this.add(aToken);
    }

    /**
     * Creates a Message with the initial token and the aMiddleMesssage
     * in parentheses.<br>
     * Example: aInitialToken = PRP; aMiddleMessage = (FRA ENG) ROM,
     * yields: PRP ((FRA ENG) ROM)
     */
    public Message(final String aInitialToken, final Message aMiddleMessage) {
        assert (aInitialToken != null);
        assert (aMiddleMessage != null);

        this.add(aInitialToken);
        this.add("(");
        this.addAll(aMiddleMessage);
        this.add(")");

        assert (this.size() == aMiddleMessage.size() + 3);
    }

    /**
     * Adds a String token, with ''surrounding it
     */
    public void addString(final String aText) {
        this.add("'" + aText + "'");
    }

    /**
     * Converts Message to String array
     */
    public String[] toStringArray() {
        return (String[]) this.toArray(new String[this.size()]);
    }

    @Override
    public String toString() {
        final StringBuffer s = new StringBuffer();
        String prevtoken = null;
        for (int i = 0; i < this.size(); i++) {
            final String token = this.get(i).toString();
            if (prevtoken != null) { // first element?
                if (prevtoken.equals("(") == false && token.equals(")") == false) {
                    s.append(" ");
                }
            }
            s.append(token);
            prevtoken = token;
        }
        return s.toString();
    }

}
// end of file
