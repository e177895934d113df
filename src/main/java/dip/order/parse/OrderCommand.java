/*
 * Defines the eight order commands as fixed instances, each built from a one-letter code and a
 * description handed to EnumeratedType, and maps free text onto them. The parsers compare commands
 * with ==, which works because the private constructor allows no instances beyond these constants.
 */
package dip.order.parse;

import dip.util.EnumeratedType;

/**
 * Order commands
 */
public final class OrderCommand extends EnumeratedType {
    /**
     * Single letters, full words and plurals all map onto these constants in parse, and MOVE also
     * has the "-" and "->" arrow aliases.
     */
    public static final OrderCommand HOLD       = new OrderCommand("H", "Hold");
    public static final OrderCommand MOVE       = new OrderCommand("M", "Move");
    public static final OrderCommand SUPPORT    = new OrderCommand("S", "Support");
    public static final OrderCommand CONVOY     = new OrderCommand("C", "Convoy");
    public static final OrderCommand DISBAND    = new OrderCommand("D", "Disband");
    public static final OrderCommand BUILD      = new OrderCommand("B", "Build");
    public static final OrderCommand REMOVE     = new OrderCommand("R", "Remove");
    public static final OrderCommand WAIVE      = new OrderCommand("W", "Waive");

    private OrderCommand(String aCode, String aDesc) {
        super(aCode, aDesc);
    }

    /**
     * parse an order command, case-insensitive.
     * Permits H, M, S, C, R, D, B, W prepended and appended by whitespace,
     * or the words listed below. If not found, returns null;
     *
     * <blockquote><code>"H", "M", "S", "C", "R", "D", "B", "W", "-", "->",
     *   "HOLD", "MOVE", "SUPPORT", "CONVOY", "REMOVE", "DISBAND", "BUILD",
     *   "HOLDS", "MOVES", "SUPPORTS", "CONVOYS", "REMOVES", "DISBANDS", "BUILDS",
     *   "WAIVE", "WAIVED", "WAIVES"
     * </code></blockquote>
     */
    public static OrderCommand parse(String aInput) {
        // Callers must pass a non-empty token; the check is only an assertion, so with assertions
        // off an empty string falls through and returns null.
        assert aInput != null;
        assert aInput.length() > 0;

        // case-insensitive
        String s = aInput.trim().toUpperCase();

        // Input is trimmed and upper-cased first, so " hold ", "Hold" and "HOLDS" all give HOLD; a
        // token of only whitespace passes the length assertion but trims to an empty string and
        // returns null.
        if(s.equals("H")) {
            return HOLD;
        }
        if(s.equals("M")) {
            return MOVE;
        }
        if(s.equals("S")) {
            return SUPPORT;
        }
        if(s.equals("C")) {
            return CONVOY;
        }
        if(s.equals("D")) {
            return DISBAND;
        }
        if(s.equals("B")) {
            return BUILD;
        }
        if(s.equals("R")) {
            return REMOVE;
        }
        if(s.equals("W")) {
            return WAIVE;
        }
        // Arrows are compared as exact strings, so "-" and "->" count only when they make up the
        // whole token.
        if(s.equals("-")) {
            return MOVE;
        }
        if(s.equals("->")) {
            return MOVE;
        }
        if(s.equals("HOLD")) {
            return HOLD;
        }
        if(s.equals("MOVE")) {
            return MOVE;
        }
        if(s.equals("SUPPORT")) {
            return SUPPORT;
        }
        if(s.equals("CONVOY")) {
            return CONVOY;
        }
        if(s.equals("DISBAND")) {
            return DISBAND;
        }
        if(s.equals("BUILD")) {
            return BUILD;
        }
        if(s.equals("REMOVE")) {
            return REMOVE;
        }
        if(s.equals("WAIVE")) {
            return WAIVE;
        }
        // Plural forms follow, and WAIVE alone also accepts the past form "WAIVED".
        if(s.equals("HOLDS")) {
            return HOLD;
        }
        if(s.equals("MOVES")) {
            return MOVE;
        }
        if(s.equals("SUPPORTS")) {
            return SUPPORT;
        }
        if(s.equals("CONVOYS")) {
            return CONVOY;
        }
        if(s.equals("DISBANDS")) {
            return DISBAND;
        }
        if(s.equals("BUILDS")) {
            return BUILD;
        }
        if(s.equals("REMOVES")) {
            return REMOVE;
        }
        if(s.equals("WAIVES")) {
            return WAIVE;
        }
        if(s.equals("WAIVED")) {
            return WAIVE;
        }
        // explicitly return null otherwise
        return null;
    }

}
