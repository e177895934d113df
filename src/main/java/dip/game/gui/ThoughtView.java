package dip.game.gui;

import dip.bot.Thought;
import dip.game.Thinker;
import dip.util.gui.SwitchableView;

/**
 *  GUI view of a Thought, showing the Thought's own display window.
 */
class ThoughtView extends SwitchableView {
	private Thought mDisplayedThought = null;

	/** Creates a new instance of ThoughtView */
	public ThoughtView() {
	}
	
	
	/**
	 *  Displays a Thought. 
	 */
	public void displayThought(Thought aNewThought) {
		// A null thought is not allowed.
		assert (aNewThought != null);
		
		// logic: remove old display, if any, and add the new...
		if (mDisplayedThought != null) {
			// The old thought's window is removed first, so only one thought's window is ever
			// attached.
			remove( mDisplayedThought.getDisplayWnd() );
		}
		
		mDisplayedThought = aNewThought;
		add(mDisplayedThought.getDisplayWnd());
		
	}
	
	
	/**
	 * Requires displayThought to have been called first. Produces, for example, "<possessive>
	 * <player> for <date> is <status> and Submitted".
	 */
	public String getTitle() {
		StringBuffer s = new StringBuffer();
		
		s.append(mDisplayedThought.ourCountry().possessiveName());
		s.append(" ");
		s.append(mDisplayedThought.player().name());
		s.append(" for ");
		s.append(mDisplayedThought.phase().date().shortDesc());
		s.append(" is ");
		s.append(mDisplayedThought.status().desc());
		
		// The suffix is added only when the Thinker reports the thought's orders as submitted.
		if (Thinker.areOrdersSubmitted(mDisplayedThought)) {
			s.append(" and Submitted");
		}
		
		return s.toString();
	}
	
}
