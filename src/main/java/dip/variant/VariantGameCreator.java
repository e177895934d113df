package dip.variant;

import dip.game.CreationException;
import dip.game.CreationOptions;
import dip.game.Creator;
import dip.game.Game;
import dip.phase.Phase;
import dip.phase.PhaseException;

/**
 * Creates a Variant game.
 * Use this for new games only.
 */
public class VariantGameCreator implements Creator {
    private final String mVariantName;
    private Variant mVariant;

    /**
     * Create a variant game with a pre-loaded variant object
     */
    public VariantGameCreator(Variant aVariant)
    {
        assert(aVariant != null);

        mVariantName = aVariant.filename();
        mVariant = aVariant;
    }

    /**
     * Create a variant game from a variant's name
     */
    public VariantGameCreator(String aVariantName)
    {
        assert(aVariantName != null);
        assert(aVariantName.length() > 0);

        mVariantName = aVariantName;
        mVariant = null;
    }

    public String toString()
    {
        if(mVariant != null) {
            return mVariant + " creator";
        }
        return mVariantName + " variant creator";
    }

    /**
     * A message representing that the Game is being created
     */
    public String creatingMsg()
    {
        // Uses the name given to the constructor while the variant is not loaded yet.
        StringBuffer s = new StringBuffer();
        s.append("Loading ");
        if(mVariant != null) {
            s.append(mVariant.displayName());
        } else {
            s.append(mVariantName);
        }

        s.append(" variant and map...");
        return s.toString();
    }

    /**
     * Creates the Game.
     */
    public Game createGame(CreationOptions options) throws CreationException {
        assert(options != null);

        // load the variant on-demand
        if(mVariant == null) {
            // The loaded variant is kept, so later calls reuse it without going through the
            // factory.
            try {
                mVariant = VariantFactory.get(mVariantName);
            } catch ( VariantException e) {
                throw new CreationException("Could not load variant", e);
            }
        }

        // set game name
        if(options.mName == null || options.mName.length() == 0) {
            options.mName = mVariant.displayName();
        }

        // set map
        options.mMap = mVariant.map();

        // create the Game
        try {
            // The caller's options are changed in place: the name may be defaulted and the map is
            // always replaced by the variant's map.
            Game game = new Game(options);
            Phase phase;

            // create first phase
            phase = game.createNextPhase(mVariant.startDate());
            // The start position is attached before the phase is added, so the game opens on the
            // variant's start position.
            phase.setPosition(mVariant.startPosition());
            // add first phase to game
            game.addPhase(phase);
            assert(game.isRunning());

            return game;
        } catch( PhaseException e) {
            throw new CreationException("Could not create first phase", e);
        }
    }

    /**
     * A message representing successful creation of the Game
     */
    public String successMsg()
    {
        // mVariant is set only by the Variant constructor or a successful createGame; call this
        // after one of those.
        return "New " + mVariant.displayName() + " game created.";
    }
}
