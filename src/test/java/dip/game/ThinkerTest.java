/*
 * Tests the robots' thinking and the task queue it runs through. Every robot thinks for each
 * living country in three phases of a saved game, and its thoughts are checked. A FearAnalysis is
 * read before and after a second calculate(). TaskQueue's worker is held on its stop lock while a
 * task is added. The first test reads the thoughts only after waitForTasks() has seen
 * TaskQueue.instance() stop reporting busy.
 */
package dip.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dip.analysis.AnalysisManager;
import dip.analysis.Parameters;
import dip.analysis.todo.FearAnalysis;
import dip.bot.Player;
import dip.bot.RobotManager;
import dip.bot.Thought;
import dip.game.io.GameLoader;
import dip.map.Country;
import dip.order.Order;
import dip.order.OrderSet;
import dip.phase.Date;
import dip.position.Position;
import dip.util.TaskQueue;
import dip.variant.VariantGameCreator;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ThinkerTest
{
	/**
	 * Think… for every country of a movement, a retreat and an adjustment phase, with each robot:
	 * every thought ends Done, with one order for each unit that needs one and orders for no
	 * other country.
	 */
	@Test
	public void everyRobotGivesOrdersForItsCountryInEachKindOfPhase() throws Exception
	{
		// The game comes from a test resource on the class path. new File needs a file: URI, so
		// this throws IllegalArgumentException if the resources are packed in a jar.
		Game game = new GameLoader(new File(getClass().getResource("/dip/game/io/sailho-1902.game").toURI())).create();
		String[] dates = {"F1901M", "F1901R", "W1901B"};
		Player[] robots = RobotManager.getRobots();
		// The robot count is fixed here, so adding or removing a robot in RobotManager means
		// changing this number.
		assertEquals(8, robots.length);

		for(int r = 0; r < robots.length; r++)
		{
			for(int d = 0; d < dates.length; d++)
			{
				GamePhase phase = (GamePhase) game.getPhase(Date.parse(dates[d]));
				Position pos = phase.position();
				// All living countries are queued for the robot first and then waited for once,
				// rather than one at a time.
				for(Iterator i = pos.aliveCountries().iterator(); i.hasNext();)
					Thinker.think(robots[r], phase, (Country) i.next());
				waitForTasks();

				for(Iterator i = pos.aliveCountries().iterator(); i.hasNext();)
				{
					Country country = (Country) i.next();
					// phase.thoughts() is keyed by country. A country left without a thought gives
					// null here and fails on the next line with a NullPointerException rather than
					// an assertion.
					Thought thought = phase.thoughts().get(country);
					String what = thought.desc();
					assertSame(robots[r], thought.player());
					assertSame(what, Thought.DONE, thought.status());

					OrderSet orders = thought.getOrders();
					// The expected count depends on the phase type: one order per unit when
					// moving, one per dislodged unit when retreating, and otherwise the absolute
					// adjustCount. An adjustCount of 3 or of -3 both expect 3 orders.
					int expected = phase.orderType() == Order.MOVES ? pos.units(country).size()
						: phase.orderType() == Order.RETREATS ? pos.dislodgedUnits(country).size()
						: Math.abs(pos.adjustCount(country));
					assertEquals(what, expected, orders.count());
					for(Iterator j = orders.iterator(); j.hasNext();)
						assertSame(what, country, ((Order) j.next()).country());
				}
			}
		}
	}

	/** The Debug robot's fear factors: calculated again, they stay the same. */
	@Test
	public void fearFactorsDoNotGrowWhenCalculatedAgain() throws Exception
	{
		// A new standard game at its current phase, analysed for France.
		Game game = new VariantGameCreator("standard").createGame(new CreationOptions());
		GamePhase phase = (GamePhase) game.currentPhase();
		Country france = game.map().getCountry("FRA");
		FearAnalysis fear = (FearAnalysis) AnalysisManager.create(FearAnalysis.class, new Parameters(phase, france));
		// Indexed by Country.index(), so the array is sized by the number of countries on the map.
		int[] first = new int[game.map().countries().size()];
		for(Iterator i = game.map().countries().iterator(); i.hasNext();)
		{
			Country country = (Country) i.next();
			first[country.index()] = fear.getFearFactor(country);
		}
		// A non-zero factor for Germany keeps the test from passing on all-zero values, which no
		// recalculation could change.
		assertTrue(first[game.map().getCountry("GER").index()] > 0);

		// A second calculation on the same object. The loop below fails for any country whose
		// factor moved, such as one added onto its earlier total.
		fear.calculate();
		for(Iterator i = game.map().countries().iterator(); i.hasNext();)
		{
			Country country = (Country) i.next();
			assertEquals(country.fullName(), first[country.index()], fear.getFearFactor(country));
		}
	}

	/**
	 * A task added while the worker, its queue empty, waits to stop is still run: the test holds
	 * the lock the worker stops under while it adds the second task.
	 */
	@Test
	public void aTaskAddedAsTheWorkerStopsIsRun() throws Exception
	{
		TaskQueue queue = new TaskQueue();
		final AtomicReference worker = new AtomicReference();
		final AtomicBoolean ran = new AtomicBoolean();
		// The worker class is looked up by its binary name, so renaming WorkThread makes this
		// throw ClassNotFoundException. The test thread holds this Class monitor until the second
		// task is queued.
		synchronized(Class.forName("dip.util.TaskQueue$WorkThread"))
		{
			queue.add(() -> worker.set(Thread.currentThread()));
			// Waits until the first task has run, which records the worker thread, and until that
			// thread is BLOCKED, waiting to enter a monitor (here the one held above).
			while(worker.get() == null || ((Thread) worker.get()).getState() != Thread.State.BLOCKED)
				Thread.sleep(5);
			queue.add(() -> ran.set(true));
		}
		// The worker gets five seconds to run the second task once the lock is released.
		long end = System.currentTimeMillis() + 5000;
		while(!ran.get() && System.currentTimeMillis() < end)
			Thread.sleep(5);
		assertTrue("the second task was not run", ran.get());
	}

	/**
	 * Polls every 20 ms for up to 60 seconds. The assertion after the loop tells a timeout apart
	 * from an emptied queue.
	 */
	static void waitForTasks() throws InterruptedException
	{
		long end = System.currentTimeMillis() + 60000;
		while(TaskQueue.instance().isBusy() && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertTrue("thinking did not finish", !TaskQueue.instance().isBusy());
	}
}
