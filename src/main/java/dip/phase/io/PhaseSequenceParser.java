package dip.phase.io;

import dip.order.Order;
import dip.order.io.OrderFormat;
import dip.phase.Date;
import dip.phase.Phase;
import dip.phase.PhaseException;
import dip.phase.PhaseSequence;
import dip.position.io.CenterFormat;
import dip.position.io.DislodgedFormat;
import dip.position.io.UnitFormat;
import dip.util.io.LineParser;
import dip.util.io.ParseException;
import dip.util.io.Parser;

import java.io.Reader;

/**
 * Base class for parsers of a PhaseSequence.
 */
public abstract class PhaseSequenceParser extends Parser
{
    private final PhaseSequence mSequence;
    /**
     * The phase being filled. It stays pending until a section with a different date arrives or
     * parsing ends.
     */
    private Phase mNewPhase = null;



    protected PhaseSequenceParser(PhaseSequence aSequence, Reader aInput, String aDisplayFilename)
    {
        super(aInput, aDisplayFilename);
        assert(aSequence != null);
        mSequence = aSequence;
    }



    public PhaseSequence sequence()
    {
        assert(mSequence != null);
        return mSequence;
    }


    /**
     * Parse (if possible) a phase line and return the LineParser which
     * should be used to parse the line. If possible, parses the Date
     * portion and creates a new phase.
     *
     * aSection should be in the form of:<br>
     * "date:section"
     * where section starts with one of "CENTER", "UNIT", "RETREAT",
     * "DISLODGED", "ORDER" or "RESULT".
     * Returns null if aSection has no parsable date.
     */
    protected LineParser getPhaseLineParser(String aSection) throws PhaseException, ParseException
    {
        assert(aSection != null);
        assert(aSection.length() > 0);

        final int pos = aSection.indexOf(':');
        // A section without a colon or with an unparsable date returns null and leaves the pending
        // phase untouched.
        if(pos == -1)
            return null;

        final Date date = Date.parse(aSection.substring(0, pos));
        if(date == null)
            return null;

        // If new phase, store last phase and create new one
        if(mNewPhase != null && !mNewPhase.date().equals(date))
        {
            // Sections of one phase must be contiguous. Returning to an earlier date after another
            // one would call createNextPhase again for that date.
            storeLastPhase();
            assert(mNewPhase == null);
        }

        if(mNewPhase == null)
            mNewPhase = sequence().createNextPhase(date);

        String section = aSection.substring(pos+1).trim();

        if(section.startsWith("CENTER"))
            return new CenterFormat(mNewPhase.position());
            
        if(section.startsWith("UNIT"))
            return new UnitFormat(mNewPhase.position());

        if(section.startsWith("RETREAT") || section.startsWith("DISLODGED"))
        {
            // Dislodged units are accepted only in a retreat phase.
            if(mNewPhase.orderType() != Order.RETREATS)
                throw new PhaseException("dislodged units are not possible in " + mNewPhase);

            return new DislodgedFormat(mNewPhase.position());
        }

        // ORDER and RESULT sections both write into the results created from the pending phase.
        if(section.startsWith("ORDER") || section.startsWith("RESULT"))
            return new OrderFormat(mNewPhase.createResults());


        // Only prefixes are checked, so e.g. "UNITS" also selects the unit format.
        throw new ParseException(this, "Unknown phase section");
    }



    protected void storeLastPhase() throws PhaseException
    {
        if(mNewPhase == null)
            return;

        sequence().addPhase(mNewPhase);
        mNewPhase = null;
    }


    public void parse() throws ParseException
    {
        super.parse();

        try
        {
            // The last phase has no following date to trigger storing, so it is stored here once
            // all input is read.
            storeLastPhase();
        }
        catch(PhaseException e)
        {
            throw new ParseException(this, "Incomplete last phase", e);
        }

        return;
    }
}
