/*
 * Writes a Game as text in bracketed sections: a "#" header with the game name, the info section
 * from GameInfoFormat, then for each phase a units section and, only when they apply, centers,
 * retreats and orders sections. Every section ends with a blank line. Phase section headers take
 * the form [date:kind], where date is the phase date's short description. write(File) only opens
 * and closes the file, and write(Writer) does all the formatting.
 */
package dip.game.io;

import dip.game.Game;
import dip.order.Order;
import dip.order.io.OrderFormat;
import dip.phase.Phase;
import dip.position.io.CenterFormat;
import dip.position.io.DislodgedFormat;
import dip.position.io.UnitFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 *
 * Writes a Game object to disk.
 *
 */
public class GameWriter
{
    // sequence to write
    private final Game mGame;

    public GameWriter(Game aGame)
    {
        assert aGame != null;
        mGame = aGame;
    }

    // accessor
    public Game game()
    {
        assert mGame != null;
        return mGame;
    }

    public void write(File aFile)
    throws IOException
    {
        assert aFile != null;

        Writer output = null;
        try {
            // FileWriter replaces any existing content. Because of the BufferedWriter, output may
            // not reach the file until close flushes it in the finally block.
            output = new BufferedWriter(new FileWriter(aFile));
            write(output);
        }
        finally {
            if(output != null)
            {
                output.close();
            }
        }
    }

    public void write(Writer out)
    throws IOException
    {
        assert out != null;

        // first line: "# <name of game>"
        out.write("# "); out.write(game().name()); out.write("\n");
        // An empty comment line separates the title from the first section.
        out.write("#\n");

        out.write("["); out.write("game:info"); out.write("]\n");
        new GameInfoFormat(game()).write(out);
        out.write("\n");

        // for each phase, write it
        Iterator i = game().phases().iterator();
        Phase phase;
        while(i.hasNext())
        {
            phase = (Phase)i.next();

            // units
            out.write("["); out.write(phase.date().shortDesc());
                out.write(":"); out.write("units"); out.write("]\n");
            new UnitFormat(phase.position()).write(out);
            out.write("\n");

            // supply centers if they changed
            if(phase.didCentersChange())
            {
                out.write("["); out.write(phase.date().shortDesc());
                    out.write(":"); out.write("centers"); out.write("]\n");
                new CenterFormat(phase.position()).write(out);
                out.write("\n");
            }

            // dislodged, if applicable
            if(phase.orderType() == Order.RETREATS)
            {
                assert phase.position().dislodgedUnitCount() > 0;
                out.write("["); out.write(phase.date().shortDesc());
                    out.write(":"); out.write("retreats"); out.write("]\n");
                new DislodgedFormat(phase.position()).write(out);
                out.write("\n");
            }

            // orders
            if(phase.results() != null)
            {
                out.write("["); out.write(phase.date().shortDesc());
                    out.write(":"); out.write("orders"); out.write("]\n");
                new OrderFormat(phase.results()).write(out);
                out.write("\n");
            }

        }
    }


}
