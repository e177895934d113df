package dip.bot.simple;

import dip.analysis.OrderAnalysis;
import dip.analysis.Parameters;
import dip.bot.Player;
import dip.bot.ThinkException;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * Revenge Thought implements a simple Revenge-seeking Bot.
 */
public class RevengeThought extends TargetThought {

    // for delayed loading of analysis generator
    private static Class chargeOrdersClass = null;
    private static Class paranoidOrdersClass = null;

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
                    (chargeOrdersClass == null) ? chargeOrdersClass = classForName("dip.analysis.diag.ChargeOrders") : chargeOrdersClass,
                    new Parameters(gamePhase(), ourCountry(), mTarget), true);

            if (analysis != null) {
                setOrders(analysis.orders());
                return;
            }

        } // mTarget != null

        // no chargers - be paranoid
        analysis = (OrderAnalysis) analyze(
                (paranoidOrdersClass == null) ? paranoidOrdersClass = classForName("dip.analysis.diag.ParanoidOrders")
                                              : paranoidOrdersClass,
                new Parameters(gamePhase(), ourCountry()), true);
        if (analysis != null) {
            setOrders(analysis.orders());
            return;
        }

        // can't do anything useful?
        throw new ThinkException(this + " could not generate orders");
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
