/*
 * Extends the phase-sequence parser with tactic-test sections, choosing a line parser for each
 * section name. Info sections are accepted at any point, and phase sections go to the base class.
 * GOAL and EXPECT sections first store the pending phase, then attach an evaluator's goals or a
 * new expected-order set to the situation. Other section names return null.
 */
package dip.tactics.io;

import dip.phase.PhaseException;
import dip.phase.io.PhaseSequenceParser;
import dip.tactics.ExpectedOrders;
import dip.tactics.Rating;
import dip.tactics.Situation;
import dip.tactics.SituationException;
import dip.util.io.LineParser;
import dip.util.io.ParseException;

import java.io.Reader;

public class SituationParser extends PhaseSequenceParser {
    public SituationParser(Situation aSituation, Reader aInput, String aDisplayFilename) {
        super(aSituation, aInput, aDisplayFilename);
    }

    public Situation situation() {
        return (Situation) sequence();
    }

    @Override
    protected LineParser getLineParser(String aSection) throws ParseException {
        assert aSection != null;
        assert aSection.length() > 0;

        // Only these two exact spellings match, and the check runs before any phase handling.
        if (aSection.equals("TACTEST:INFO") || aSection.equals("TACTEST: INFO")) {  // We don't demand spaces
            return new SituationInfoFormat(situation());
        }

        LineParser lp;

        // check for phase-related items:
        try {
            lp = getPhaseLineParser(aSection);
            if (lp != null) {
                return lp;
            }
        } catch (PhaseException e) {
            throw new ParseException(this, "Invalid phase", e);
        }

        // make sure current phase resolved...
        try {
            // Runs for every section that is neither info nor phase, so a GOAL or EXPECT section
            // without a complete phase before it fails here.
            storeLastPhase();
        } catch (PhaseException e) {
            throw new ParseException(this, "Missing phase/position", e);
        }

        // we're now in phase/position context:
        if (aSection.startsWith("GOAL")) {
            try {
                lp = new GoalFormat(situation().createEvaluator());
            } catch (SituationException e) {
                throw new ParseException(this, "Not ready for goals", e);
            }
            return lp;
        }

        // expected orders:
        if (aSection.startsWith("EXPECT")) {
            // An optional rating follows the colon: "EXPECT:<rating>" splits into two parts and
            // the second is parsed, while plain "EXPECT" has one part and no rating.
            String[] sa = aSection.split(":");
            Rating rating = null;
            if (sa.length > 1) {
                rating = Rating.parse(sa[1]);
                if (rating == null) {
                    throw new ParseException(this, "Unknown rating: " + sa[1]);
                }
            }
            if (situation().currentPhase() == null) {
                throw new ParseException(this, "Need phase/position before expected orders");
            }

            ExpectedOrders expected = new ExpectedOrders(situation().currentPhase().createOrderSet("expected"));
            if (rating != null) {
                // A rated set is named after its rating's description, and a NAME: line inside the
                // section can replace that name later.
                expected.setName(rating.desc());
                expected.setRating(rating);
            }
            try {
                situation().addExpected(expected);
            } catch (SituationException e) {
                throw new ParseException(this, e);
            }

            return new ExpectedFormat(expected);
        }

        return null;
    }
}
