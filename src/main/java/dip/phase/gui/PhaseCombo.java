/*
 * Fills a combo box with each phase's long date description from the sequence, optionally preceded
 * by an "all" entry. It maps the selected text back to a Phase by parsing it as a Date, so the
 * "all" entry yields null.
 */
package dip.phase.gui;

import dip.phase.Date;
import dip.phase.Phase;
import dip.phase.PhaseSequence;

import java.util.Iterator;

import javax.swing.JComboBox;

/**
 * A combo box with the various phases filled in.
 */
public class PhaseCombo extends JComboBox
{
    private final PhaseSequence mSequence;



    public PhaseCombo(PhaseSequence sequence, String aAllWording)
    {
        assert(sequence != null);
        mSequence = sequence;

        if(aAllWording != null)
        {
            assert(aAllWording.length() > 0);
            // The "all" wording must not parse as a date, or selectedPhase would look up a phase
            // for it instead of returning null.
            assert(Date.parse(aAllWording) == null);
            addItem(aAllWording);
        }

        for(Iterator i = sequence().phases().iterator(); i.hasNext();)
        {
            Phase phase = (Phase)i.next();
            addItem(phase.date().longDesc());
        }
    }


    private PhaseSequence sequence()
    {
        assert(mSequence != null);
        return mSequence;
    }


    public Phase selectedPhase()
    {
        // The item text is turned back into a Date; selectPhase asserts that this round trip from
        // longDesc finds the same phase.
        Date date = Date.parse((String)getSelectedItem());
        if(date == null)
            return null;

        Phase phase = sequence().getPhase(date);
        assert(phase != null);

        return phase;
    }


    public void selectPhase(Phase aPhase)
    {
        assert(aPhase != null);
        setSelectedItem(aPhase.date().longDesc());
        assert(aPhase == selectedPhase());
    }
}
