/*
 * Represents one player's work on one country's orders for a phase, as an observable PhaseView.
 * The status starts AWAKE, and every setStatus call passes the new Status to observers. Subclasses
 * supply the thinking and the resulting orders, and they may replace the lazily built display
 * component.
 */
package dip.bot;

import dip.game.Game;
import dip.game.GamePhase;
import dip.map.Country;
import dip.order.OrderSet;
import dip.phase.Phase;
import dip.phase.PhaseView;
import dip.util.EnumeratedType;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * A thought object, created by robot while preparing a turn.
 * Observers will be notified StatusChanged(Status)
 */

public abstract class Thought extends PhaseView
{
	private final Player mPlayer;
	public static final Status AWAKE	 	= new Status("Awake");
	public static final Status THINKING 	= new Status("Thinking");
	public static final Status DONE 		= new Status("Done");
	public static final Status ERROR 		= new Status("Dead");

	private Status mStatus 					= Thought.AWAKE;
	private JComponent mDisplayWnd 			= null;


	private static final Logger sLogger		= Logger.getLogger(Thought.class);



	public Thought(Player player, Country ourCountry, Phase phase)
	{
		super(phase, ourCountry);

		assert player != null;

		mPlayer = player;
		mStatus = Thought.AWAKE;
	}

	public Player player()
	{
		assert mPlayer != null;

		return mPlayer;
	}

	public GamePhase gamePhase()
	{
		// Casts the phase passed to the constructor, so this method only works when that phase was
		// a GamePhase.
		return (GamePhase) phase();
	}

	public Game game()
	{
		return gamePhase().game();
	}

	public String desc()
	{
		// Joins the country's possessive name, the short date and the player's name with single
		// spaces. This text also names the robot's queued task.
		StringBuffer s = new StringBuffer();

		// CountryPossessive ShortDate PlayerName
		s.append(ourCountry().possessiveName());
		s.append(' ');
		s.append(phase().date().shortDesc());
		s.append(' ');
		s.append(player().name());

		return s.toString();
	}

	public String toString()
	{
		return desc();
	}


	public Status status()
	{
		assert mStatus != null;
		return mStatus;
	}


	protected void setStatus(Status aNewStatus)
	{
		assert aNewStatus != null;

		mStatus = aNewStatus;

		sLogger.debug(this + " is now " + aNewStatus.desc() + ": " +
				"notifying " + countObservers() + " observers");

		// setChanged must come first, or Observable's notifyObservers sends nothing.
		setChanged();
		notifyObservers(aNewStatus);
	}



	public abstract void doThinking() throws ThinkException;


	public abstract OrderSet getOrders() ;


	/**
	 * It is synchronized so that concurrent callers get one shared component, and createDisplayWnd
	 * runs at most once per thought.
	 */
	public final synchronized JComponent getDisplayWnd()
	{
		if( mDisplayWnd == null)
		{
			mDisplayWnd = createDisplayWnd();
		}

		return mDisplayWnd;
	}


	protected JComponent createDisplayWnd()
	{
		// default: placeholder label
		JLabel lbl = new JLabel("No details available");
		lbl.setHorizontalAlignment(SwingConstants.CENTER);
		return lbl;
	}

	public static final class Status extends EnumeratedType
	{
		private Status(String aDesc)
		{
			// Every Status is given the same "?" code and differs only by its description; ERROR's
			// description reads "Dead".
			super("?", aDesc);
		}
	}


}
