package dip.bot.simple;

import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.analysis.diag.ChargeOrders;
import dip.analysis.diag.ParanoidOrders;
import dip.bot.Player;
import dip.bot.ThinkException;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * Revenge Thought implements a simple Revenge-seeking Bot.
 */
public class RevengeThought extends TargetThought {

    public RevengeThought(final Player aPlayer, final Country aCountry, final GamePhase aPhase) {
        super(aPlayer, aCountry, aPhase);
    }

    @Override
    public void doThinking() throws ThinkException {
        OrderAnalysis analysis;

        // make sure we need orders
        if (!phase().areOrdersRequired(ourCountry())) {
            updateLog("No orders required");
            return;
        }

        Country recattacker = recentAttacker();
        if (recattacker != null) {
            // we have a revengee - set him to our target
            mTarget = recattacker;
        }

        if (mTarget == null) {
            mTarget = previousTarget();
        }
        if (mTarget != null) {

            // charge a country
            analysis = (OrderAnalysis) analyze(
                    ChargeOrders.class,
                    new Parameters(gamePhase(), ourCountry(), mTarget), true);

            if (analysis != null) {
                setOrders(analysis.orders());
                return;
            }

        } // mTarget != null

        // no chargers - be paranoid
        analysis = (OrderAnalysis) analyze(
                ParanoidOrders.class,
                new Parameters(gamePhase(), ourCountry()), true);
        if (analysis != null) {
            setOrders(analysis.orders());
            return;
        }

        // can't do anything useful?
        throw new ThinkException(this + " could not generate orders");
    }
}
// end of file
