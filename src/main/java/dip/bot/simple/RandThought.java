package dip.bot.simple;

import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.bot.Player;
import dip.bot.ThinkException;
import dip.bot.TypicalThought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * Thought class for the RandBot (Random moves) Bot.
 */
public class RandThought extends TypicalThought {

    // for delayed loading of analysis generator
    private static Class randomOrdersClass;

    public RandThought(final Player aPlayer, final Country aCountry, final GamePhase aPhase) {
        super(aPlayer, aCountry, aPhase);
    }

    /**
     * A very simple thought algorithm: generate some random moves.
     *
     * @throws ThinkException if no RandomOrders analysis could be found
     */
    @Override
    public void doThinking() throws ThinkException {

        // make sure we need orders
        if (!phase().areOrdersRequired(ourCountry())) {
            updateLog("No orders required");
            return;
        }

        // Random Moves
        OrderAnalysis analysis = (OrderAnalysis) analyze(
                (randomOrdersClass == null) ? randomOrdersClass = classForName("dip.analysis.diag.RandomOrders") : randomOrdersClass,
                new Parameters(gamePhase(), ourCountry()), true);
        if (analysis == null) {
            throw new ThinkException(this + " could not find RandomOrders analysis");
        }

        // we're done
        setOrders(analysis.orders());
        updateLog("Done");
    }

    // Class.forName(), turning a missing class into a NoClassDefFoundError
    private static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
// end of file
