package dip.bot.simple;

import dip.bot.Robot;
import dip.bot.Thought;
import dip.game.GamePhase;
import dip.map.Country;

/**
 * A simple Bot.
 */
public class RevengeBot extends Robot {
    // instance, to allow only a single create
    private static final RevengeBot sInstance = new RevengeBot();

    private RevengeBot() {
        super("RevengeBot");
    }

    // singleton-like instance()
    public static RevengeBot instance() {
        return sInstance;
    }

    /**
     * Creates a RevengeThought for the country and phase.
     */
    @Override
    protected Thought createThought(final Country aCountry, final GamePhase aPhase) {

        // sanity checks
        assert (aCountry != null);
        assert (aPhase != null);

        // create the Thought
        return new RevengeThought(this, aCountry, aPhase);
    }
}
// end of file
