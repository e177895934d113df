package dip.bot.simple;

import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.analysis.diag.RandomOrders;
import dip.bot.Player;
import dip.bot.ThinkException;
import dip.bot.TypicalThought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * Thought class for the RandBot (Random moves) Bot.
 */
public class RandThought extends TypicalThought {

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
                RandomOrders.class,
                new Parameters(gamePhase(), ourCountry()), true);
        if (analysis == null) {
            throw new ThinkException(this + " could not find RandomOrders analysis");
        }

        // we're done
        setOrders(analysis.orders());
        updateLog("Done");
    }

}
// end of file
