package dip.bot.simple;

import dip.analysis.Analysis;
import dip.analysis.Parameters;
import dip.analysis.diag.AttackGoals;
import dip.bot.Player;
import dip.bot.Thought;
import dip.bot.TypicalThought;
import dip.game.GamePhase;
import dip.map.Country;
import dip.map.Province;
import dip.order.Order;
import dip.position.DislodgedUnit;
import dip.position.StdUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Thought base class for a Bot which chooses a target.
 */
public abstract class TargetThought extends TypicalThought {

    // the current attack target
    protected Country mTarget = null;

    // to be used by subclasses
    public TargetThought(final Player aPlayer, final Country aCountry, final GamePhase aPhase) {
        super(aPlayer, aCountry, aPhase);
    }

    // returns the previous target in this Thought's history
    protected Country previousTarget() {
        final Country ref = ourCountry();

        // walk backwards on our history
        GamePhase phase = gamePhase();
        while (phase != null) {
            final Thought t = phase.thoughts().get(ref);
            // we may or may not have a previous Thought of the same type
            if (t instanceof TargetThought) {
                final TargetThought tt = (TargetThought) t;
                if (tt.mTarget != null) {
                    updateLog("Found previous target " + tt.mTarget + " in " + phase.date().shortDesc());
                    return tt.mTarget;
                }
            } // Thought of same type

            phase = (GamePhase) phase.previousPhase();
        }

        // nothing found
        return null;
    }

    // chooseNewTarget
    protected Country chooseNewTarget() {
        // create a new List of Target Candidates
        final List attackable = new ArrayList();

        // find possible target countries
        for (final Iterator i = position().aliveCountries().iterator(); i.hasNext();) {

            // for each candidate
            final Country maybe = (Country) i.next();

            // skip ourselves
            if (maybe == ourCountry()) {
                continue;
            }

            // we must be able to attack it
            final Analysis analysis = this.analyze(
                    AttackGoals.class,
                    new Parameters(gamePhase(), ourCountry(), maybe), false);

            if (analysis == null) {
                continue;
            }

            // it's possible
            updateLog("Possible target: " + maybe.fullName());
            attackable.add(maybe);
        } // for

        // verify
        if (attackable.isEmpty()) {
            updateLog("ERROR: No countries found as possible targets");
            return null;
        }

        // pick a random country
        final int r = new Random().nextInt(attackable.size());
        // and that's our new target
        final Country target = (Country) attackable.get(r);

        updateLog("Selected new target: " + target.fullName());
        return target;
    }

    // returns the country our position history tells us recently dislodged us
    // or captured one of our supply centers
    // returns null if cannot determine
    protected Country recentAttacker() {
        // our loop invariant
        GamePhase phase = gamePhase();

        // walk backwards on our history
        while (phase != null) {
            if (phase.orderType() == Order.RETREATS) {
                // we may have been dislodged
                final Country c = calcRetreatAttacker(phase);
                if (c != null) {
                    return c;
                }
            } else {
                // we may have lost a supply center
                final Country c = calcCaptureAttacker(phase);
                if (c != null) {
                    return c;
                }
            }

            // old phase
            phase = (GamePhase) phase.previousPhase();
        } // for phases

        return null;
    }

    // returns the country from the given (retreat) GamePhase,
    // if our unit was dislodged in that GamePhase.
    // returns null if we weren't dislodged in that phase
    protected Country calcRetreatAttacker(final GamePhase aPhase) {
        assert aPhase != null;
        assert aPhase.orderType() == Order.RETREATS;

        // we a victim?
        // TODO: this only sees the first of our dislodged units; handle multiple units
        final List dislodged = aPhase.position().dislodgedUnits(ourCountry());
        for (final Iterator i = dislodged.iterator(); i.hasNext();) {
            final DislodgedUnit myunit = (DislodgedUnit) i.next();

            final StdUnit badunit = aPhase.position().getUnit(myunit.province());
            assert badunit.country() != ourCountry();

            updateLog(badunit.country().fullName() + " dislodged us from " + myunit.province().name() + " in " + aPhase);
            return badunit.country();
        } // for

        // we weren't an attack victim
        return null;
    }

    // returns the country which, between the given GamePhase and this phase,
    // has taken one of the supply centers we owned in the given phase.
    // returns null if none of our supply centers changed owner
    protected Country calcCaptureAttacker(final GamePhase aPrevPhase) {
        assert aPrevPhase != null;

        // we a victim?
        for (final Iterator i = map().supplyCenters().iterator(); i.hasNext();) {
            final Province sc = (Province) i.next();

            // order matters
            if (aPrevPhase.position().getOwner(sc) == ourCountry()) {
                final Country newowner = position().getOwner(sc);

                if (newowner != ourCountry()) {
                    updateLog(newowner.fullName() + " captured " + sc.name());
                    return newowner;
                }
            } // previously owned province
        } // for each supplycenter

        return null;
    } // calcCaptureAttacker()

} // end Thought Subclass
// end of file
