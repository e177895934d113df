/*
 * Reads and writes the end-of-game result of a phase sequence. write emits one line, "Solo: " or
 * "Draw: " followed by comma-separated country abbreviations, and does so only once the sequence
 * is over. parseLine accepts a SOLO or DRAW item with country names. It checks the country count
 * before declaring the result on the sequence. parseCountries resolves each name through the
 * sequence's map and rejects unknown or repeated countries.
 */
package dip.phase.io;

import dip.map.Country;
import dip.phase.PhaseSequence;
import dip.util.io.DataFormat;
import dip.util.io.ParseException;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Format for writing the EOG results.
 *
 */
public class EogFormat extends DataFormat
{
    private final PhaseSequence mSequence;



    protected EogFormat(PhaseSequence sequence)
    {
        assert(sequence != null);
        mSequence = sequence;
    }



    public PhaseSequence sequence()
    {
        assert(mSequence != null);
        return mSequence;
    }



    public void write(Writer out) throws IOException
    {
        assert(out != null);

        // An unfinished game writes nothing at all.
        if(!sequence().isOver())
            return;

        out.write(sequence().eogResult().isSolo()? "Solo: ": "Draw: ");

        // The flag puts ", " before every country but the first, e.g. two countries give "Draw: X,
        // Y".
        boolean first = true;
        for(Iterator i = sequence().eogResult().countries().iterator(); i.hasNext();)
        {
            final Country country = (Country)i.next();
            if(!first)
                out.write(", ");
            out.write(country.abbrev());
            first = false;
        }
        // A finished game's result must hold at least one country.
        assert(!first);

        out.write("\n");
    }


    public void parseLine(String aItem, String[] aData) throws ParseException
    {
        assert(aItem != null);
        assert(aItem.length() > 0);
        assert(aData != null);
        assert(aData.length > 0);
        assert(aData[0] != null);
        assert(aData[0].length() > 0);

        // Item names match case-insensitively.
        if(aItem.equalsIgnoreCase("SOLO"))
        {
            final List list = parseCountries(aData);
            // A solo needs exactly one country.
            if(list.size() != 1)
                throw new ParseException("Solo can only have one country");

            sequence().declareSolo((Country)list.get(0));
        }
        else if(aItem.equalsIgnoreCase("DRAW"))
        {
            final List list = parseCountries(aData);
            // A draw needs at least two countries.
            if(list.size() < 2)
                throw new ParseException("Not enough countries for draw");

            sequence().declareDraw(list);
        }
        else
        {
            throw new ParseException("unknown item: " + aItem);
        }

        return;
    }


    private List parseCountries(String[] aData) throws ParseException
    {
        assert(aData != null);
        assert(aData.length > 0);

        final ArrayList list = new ArrayList();
        for(int i = 0; i < aData.length; i++)
        {
            assert(aData[i] != null);
            assert(aData[i].length() > 0);

            final Country country = sequence().map().getCountry(aData[i]);
            if(country == null)
                throw new ParseException("Unknown country: " + aData[i]);

            // Duplicates are rejected so that naming one country twice cannot pass the draw size
            // check.
            if(list.contains(country))
                throw new ParseException("Duplicate country: " + aData[i]);

            list.add(country);
        }

        return list;
    }
}
