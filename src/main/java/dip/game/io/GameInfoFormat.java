/*
 * Reads and writes the info section of a saved game: the game's name, its map and, when one is
 * set, the player's power, with every other key handed to the superclass. write emits these lines
 * before the superclass keys. parseLine applies each key directly to the shared Game, so a map
 * must already be set before a power can be looked up in it. Map lookup and power assignment
 * failures are rethrown as ParseException.
 */
package dip.game.io;

import dip.game.Game;
import dip.game.GameException;
import dip.map.MapException;
import dip.map.MapFactory;
import dip.phase.io.EogFormat;
import dip.util.io.ParseException;

import java.io.IOException;
import java.io.Writer;

/**
 *
 * Defines the informational section of an Game file
 *
 */
final class GameInfoFormat extends EogFormat
{
    // game
    private final Game mGame;
    // keys
    private static final String GAME_NAME    = "NAME";
    private static final String GAME_MAP     = "MAP";
    private static final String GAME_POWER   = "POWER";

    protected GameInfoFormat(Game aGame)
    {
        // The superclass gets the same game so it can handle the remaining keys; the typed
        // reference is kept here for the game-specific ones.
        super(aGame);
        mGame = aGame;
    }

    // accessor
    protected Game game()
    {
        assert mGame != null;
        return mGame;
    }

    // override of write()
    // writes the game-specific keys, then the superclass keys
    public void write(Writer out)
    throws IOException
    {
        // Game name
        out.write("Name: ");
        out.write(game().name());
        out.write("\n");

        // which map
        out.write("Map: ");
        out.write(game().map().filename());
        out.write("\n");

        // power, if human player
        if(game().power() != null)
        {
            out.write("Power: ");
            out.write(game().power().abbrev());
            out.write("\n");
        }

        // Superclass keys come last, after Power, so in written output Map always comes before
        // Power.
        super.write(out);
    }

    // override of parseLine()
    // handles the class-specific keys
    // and passes the rest up to the superclass
    public void parseLine(String aItem, String[] aData)
    throws ParseException
    {
        assert aItem != null;
        assert aItem.length() > 0;
        assert aData != null;
        assert aData.length > 0;
        assert aData[0] != null;
        assert aData[0].length() > 0;

        // Keys are compared ignoring case, so "Name", "name" and "NAME" all match; only aData[0]
        // is used and any further values are ignored.
        if(aItem.equalsIgnoreCase(GAME_NAME))
        {
            game().setName(aData[0]);
        }
        else if(aItem.equalsIgnoreCase(GAME_MAP))
        {
            try
            {
                game().setMap(MapFactory.get(aData[0]));
            }
            catch (MapException e)
            {
                throw new ParseException(e);
            }
        }
        else if(aItem.equalsIgnoreCase(GAME_POWER))
        {
            // The power abbreviation is resolved against the current map, so a Power line read
            // before any Map line fails here rather than with a null map.
            if(game().map() == null)
            {
                throw new ParseException("Must define map before power");
            }

            try
            {
                game().setPower(game().map().getCountry(aData[0]));
            }
            catch(GameException e)
            {
                throw new ParseException(e);
            }
        }
        else
        {
            super.parseLine(aItem, aData);
        }

    }

}
