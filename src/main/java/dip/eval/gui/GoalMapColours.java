/*
 * Colours each province of the evaluator's map once, at construction, from its scores: zero
 * overall gives white, negative a red tint, and positive a green, blue or blended tint.
 */
package dip.eval.gui;

import dip.eval.Evaluator;
import dip.map.Province;
import dip.map.gui.MapColours;

import java.awt.Color;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
  *  Map colourer for evaluator colouring.
 */
public class GoalMapColours extends MapColours {
	/**
	 * Scores are divided by this to get a channel offset, capped at 255.
	 */
	private final int SCALE = 30;
	
	private static final Logger sLogger = Logger.getLogger(GoalMapColours.class);

	public GoalMapColours(final Evaluator evaluator) {
		super(false);
		assert evaluator != null;
		
		for(Iterator i = evaluator.map().provinces().iterator(); i.hasNext(); ) {
			Province prov = (Province)i.next();
			setFillColour(prov, calcColour(evaluator, prov));
		}
	}
	
	/**
	  * Calculates the colour for a certain province
	  */
	private Color calcColour(final Evaluator evaluator, final Province prov) {
		assert evaluator != null;
		assert prov != null;
		
		int overall = evaluator.overallScore(prov);
		if (overall == 0) {
			sLogger.debug("Colouring " + prov + " in empty white");
			return Color.WHITE;

		} else if (overall < 0) {
			// For example, overall -3000 gives red 100 and colour (255,155,155).
			int red = Math.min(-overall / SCALE, 255);
			sLogger.debug("Colouring " + prov + " in DMZ red: " + red);
			return new Color(255, 255 - red, 255 - red);

		} else {
			int attack = Math.max(0, evaluator.attackScore(prov));
			int defend = Math.max(0, evaluator.defendScore(prov));
			int green  = Math.min(attack / SCALE, 255);
			int blue   = Math.min(defend / SCALE, 255);
			
			// Blue counts only when defend exceeds a tenth of attack and gives a nonzero offset;
			// the same test on attack then picks the blend.
			if (defend > attack / 10 && blue != 0) {
				if (attack > defend / 10 && green != 0) {
					sLogger.debug("Colouring " + prov + " in both green: " + green + " and blue: " + blue);
					assert (green + blue) / 2 <= 255;
					// Attack 3000 and defend 1500 give green 100, blue 50 and colour
					// (180,230,205).
					return new Color(255 - (green + blue) / 2, 255 - (blue / 2), 255 - (green / 2));
				} else {
					sLogger.debug("Colouring " + prov + " in defend blue: " + blue);
					return new Color(255 - blue, 255 - blue, 255 - green);
				}
			} else {
				sLogger.debug("Colouring " + prov + " in attack green: " + green);
				return new Color(255 - green, 255 - blue, 255 - green);
			}
		}
	}

}
