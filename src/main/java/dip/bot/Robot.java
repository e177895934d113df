/*
 * Runs a robot's turn in two stages. startThinking builds a Thought and returns it at once, while
 * a task queued on the shared TaskQueue later does the thinking. That task moves the thought's
 * status to THINKING and then to DONE or ERROR, and on DONE it tries automatic order submission.
 */
package dip.bot;

import dip.game.GameException;
import dip.game.GamePhase;
import dip.game.Thinker;
import dip.map.Country;
import dip.util.Task;
import dip.util.TaskQueue;

import org.apache.log4j.Logger;

/**
 * A Robot: a computer driven player.
 */

public abstract class Robot extends Player
{
	private static final Logger sLogger	= Logger.getLogger(Robot.class);


	protected Robot(String aName)
	{
		super(aName);
	}


	public final synchronized Thought startThinking(Country aCountry, GamePhase aPhase)
	{
		assert aPhase != null;
		assert aCountry != null;

		sLogger.info(aCountry.possessiveName() + " " + name() +
		 		" thinking about " + aPhase);

		Thought thought = createThought(aCountry, aPhase);
		assert thought != null;

		// The thought is returned before this task runs, so callers first see it AWAKE and must
		// observe its status to learn when the orders are ready.
		TaskQueue.instance().add(new Task(thought.desc())
		{
			public void run()
			{
				continueThinking(thought);
			}
		});

		return thought;
	}


	protected abstract Thought createThought(Country aCountry, GamePhase aPhase);


	private void continueThinking(Thought aThought)
	{
		assert aThought != null;

		aThought.setStatus(Thought.THINKING);

		try
		{
			// A ThinkException, any other Exception or an AssertionError marks the thought ERROR
			// and returns early, so no submission is tried for a failed thought.
			aThought.doThinking();					// *** the thinking

			aThought.setStatus(Thought.DONE);
		}
		catch (ThinkException te)
		{
			aThought.setStatus(Thought.ERROR);
			sLogger.warn(this + " error during thinking", te);
			return;
		}
		catch (Exception ex)
		{
			aThought.setStatus(Thought.ERROR);
			sLogger.error(this + " error during thinking", ex);
			return;
		}
		catch (AssertionError er)
		{
			aThought.setStatus(Thought.ERROR);
			sLogger.error(this + " error during thinking", er);
			return;
		}

		// now attempt to submit orders
		try
		{
			// will only attempt to submit if automatic submission is enabled
			assert aThought.status() == Thought.DONE;
			Thinker.attemptAutoSubmit(aThought);
		}
		catch(GameException ge)
		{
			// A submission failure is only logged; the thought's status stays DONE.
			sLogger.warn(this + " error during order submission", ge);
		}


	}
}
