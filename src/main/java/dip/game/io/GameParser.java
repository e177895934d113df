package dip.game.io;

import dip.game.Game;
import dip.phase.PhaseException;
import dip.phase.io.PhaseSequenceParser;
import dip.util.io.LineParser;
import dip.util.io.ParseException;

import java.io.Reader;

/**
 *
 * Parses a file into a disk use phase representation.
 * The instance may be used only once to load a single game.
 */
public class GameParser extends PhaseSequenceParser
{
    /**
     * Creates the Parser and associates the SourceReader with the Sequence
     */
    public GameParser(Game aGame, Reader aInput, String aDisplayFilename)
    {
        super(aGame, aInput, aDisplayFilename);
    }

    // helper that casts the sequence
    public Game game()
    {
        // The cast holds because the constructor only accepts a Game as the sequence.
        return (Game)sequence();
    }

    // override of getLineParser(). Returns a new LineParser
    // based on the section name
    protected LineParser getLineParser(String aSection)
    throws ParseException
    {
        assert aSection != null;
        assert aSection.length() > 0;

        // info...
        if( !(aSection.equals("GAME:INFO") || aSection.equals("GAME: INFO")))
        {
            try
            {
                // phase/units, etc.
                return getPhaseLineParser(aSection);
            }
            catch(PhaseException e)
            {
                // translate to ParseException
                throw new ParseException(this, e);
            }
        }
        else
        {
            // definition
            return new GameInfoFormat(game());
        }
    }
}
