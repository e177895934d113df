/*
 * Builds a Game from a saved game file. It creates an empty Game named after the file and streams
 * the file through GameParser, which fills the game in section by section, then returns it. I/O
 * and format errors both surface as GameException with the cause attached, and the reader is
 * closed on every path.
 */
package dip.game.io;

import dip.game.CreationOptions;
import dip.game.Game;
import dip.game.GameException;
import dip.util.io.ParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import org.apache.log4j.Logger;

/**
 *
 * Loads an Game file.
 *
 */
public class GameLoader
{
    // game file
    private final File mFile;

    // Debug Logger
    private static final Logger sLogger = Logger.getLogger(GameLoader.class);


    public GameLoader(File aFile)
    {
        assert aFile != null;

        mFile = aFile;
    }

    // accessor
    public File filename()
    {
        assert mFile != null;
        return mFile;
    }

    // creates and populates a Game object
    // or throws a GameException
    public Game create()
    throws GameException
    {
        Reader input = null;
        try
        {
            sLogger.debug("Loading game filename: " + mFile.getPath());

            long startTime = System.currentTimeMillis();

            CreationOptions createOptions = new CreationOptions();
            // The file name, without its directory, is only the starting name; a NAME key in the
            // info section replaces it during parsing.
            createOptions.mName = mFile.getName();
            Game game = new Game(createOptions);

            input = new BufferedReader(new FileReader(mFile));

            GameParser parser = new GameParser(game, input, mFile.getPath());
            parser.parse();

            // The elapsed time covers opening the file and the whole parse.
            sLogger.info("Loaded " + game +" in " +
            (System.currentTimeMillis() - startTime) + "ms");
            return game;
        }
        catch(IOException e)
        {
            sLogger.warn("IO error while loading game " + mFile.getPath(), e);
            throw new GameException("Can not open or read file", e);
        }
        catch(ParseException e)
        {
            sLogger.warn("Parse error while loading game", e);
            throw new GameException("Invalid file format", e);
        }
        finally
        {
            // input is still null if the FileReader could not open the file, so there is nothing
            // to close. A failed close is only logged, so it cannot replace the returned game or
            // the exception already thrown.
            if(input != null)
            {
                try
                {
                    input.close();
                }
                catch(IOException e)
                {
                    sLogger.warn("Couldn't close input", e);
                }
            }
        }
    }
}
