/*
 * Drives the game window as a user would. A Controller selects a mode and a phase, and display
 * commands switch between the Information, Map and Analysis views. The test then reads the
 * window's title label and the component it shows. Every call on the Controller and the window
 * goes through onEdt. select() queues an empty event after each selection, so the views are
 * refreshed before they are read. DebugBot thinks for one country in two phases, so the Thoughts
 * mode and the Analysis tabs have data to show.
 */
package dip.game.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dip.bot.simple.DebugBot;
import dip.game.Game;
import dip.game.GamePhase;
import dip.game.Thinker;
import dip.game.io.GameLoader;
import dip.map.Country;
import dip.phase.Date;
import dip.util.TaskQueue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GameViewWndTest
{
	/**
	 * Assigned inside Runnables on the event thread and read afterwards, so these are fields: an
	 * anonymous class cannot assign a local.
	 */
	private Controller mController;
	private GameViewWnd mWnd;

	/**
	 * View > Information, Map and Analysis on the game, phase, position, thoughts and results
	 * nodes show the matching view; DebugBot's analyses show in the Analysis view, the fear delta
	 * only on a phase that has a previous phase.
	 */
	@Test
	public void eachNodeShowsItsViewInEachDisplay() throws Exception
	{
		final Game game = new GameLoader(new File(getClass().getResource("/dip/game/io/sailho-1902.game").toURI())).create();
		final GamePhase first = phase(game, "S1901M");
		final GamePhase retreat = phase(game, "F1901R");
		final Country kha = game.map().getCountry("KHA");
		onEdt(new Runnable() { public void run() {
			mController = new Controller(game);
			mWnd = new GameViewWnd(mController);
		}});

		assertEquals("Game Sailho two years", title());

		select(Controller.PHASE, phase(game, "W1901B"));
		assertEquals("Winter 1901 Builds", title());
		// Column 3 of the first table row holds the adjustment text for the winter phase of the
		// loaded game.
		assertEquals("3 builds", ((JTable) find(view(), JTable.class).get(0)).getValueAt(0, 3));

		select(Controller.RESULTS, first);
		assertEquals("Results of Spring 1901 Moves", title());
		// Nine rows, the same nine results GameWriterTest counts for this phase of the same game
		// file.
		assertEquals(9, ((JTable) find(view(), JTable.class).get(0)).getRowCount());

		display(mController.mMapDisplayCmd);
		select(Controller.POSITION, retreat);
		assertEquals("Position for Fall 1901 Retreats", title());

		// The loop below waits up to 60 seconds for the task queue to empty but asserts nothing,
		// so a timeout only shows up as wrong titles later.
		Thinker.think(DebugBot.instance(), first, kha);
		Thinker.think(DebugBot.instance(), retreat, kha);
		long end = System.currentTimeMillis() + 60000;
		while(TaskQueue.instance().isBusy() && System.currentTimeMillis() < end)
			Thread.sleep(20);

		select(Controller.THOUGHTS, retreat);
		// The same two-step pattern as select(), here for a country instead of a phase.
		onEdt(new Runnable() { public void run() { mController.setSelection(kha); }});
		onEdt(new Runnable() { public void run() {}});
		assertEquals("Khalethi DebugBot Suggested Orders for F1901R", title());
		display(mController.mInfoDisplayCmd);
		assertEquals("Khalethi DebugBot for F1901R is Done", title());
		assertEquals("Log", ((JTabbedPane) find(view(), JTabbedPane.class).get(0)).getTitleAt(1));

		display(mController.mAnalysisDisplayCmd);
		// With no country selected, the Analysis view for a position shows the overall analysis,
		// not one country's.
		onEdt(new Runnable() { public void run() { mController.setSelection((Country) null); }});
		select(Controller.POSITION, retreat);
		assertEquals("Overall Position Analysis for F1901R", title());
		List tabs = tabTitles();
		assertTrue(tabs.toString(), tabs.contains("FearSummary") && tabs.contains("FearDelta"));

		select(Controller.POSITION, first);
		tabs = tabTitles();
		assertTrue(tabs.toString(), tabs.contains("FearSummary"));
		assertFalse(tabs.toString(), tabs.contains("FearDelta"));
	}

	private static GamePhase phase(Game game, String date)
	{
		return (GamePhase) game.getPhase(Date.parse(date));
	}

	/**
	 * invokeAndWait returns only after its Runnable has run. The second, empty Runnable is queued
	 * behind any event the first one posted, so those events have run when select returns.
	 */
	private void select(final Controller.Mode mode, final GamePhase phase) throws Exception
	{
		onEdt(new Runnable() { public void run() { mController.setSelection(mode, phase); }});
		// the selection refreshes the views in a later event
		onEdt(new Runnable() { public void run() {}});
	}

	private void display(final dip.util.gui.Command cmd) throws Exception
	{
		// The commands get a null ActionEvent, which works only while their actionPerformed
		// ignores the event.
		onEdt(new Runnable() { public void run() { cmd.actionPerformed(null); }});
	}

	// ViewSwitcherWnd keeps its title label and the shown view in its first child panel
	private String title()
	{
		return ((JLabel) ((Container) mWnd.getComponent(0)).getComponent(0)).getText();
	}

	private Component view()
	{
		return ((Container) mWnd.getComponent(0)).getComponent(1);
	}

	private List tabTitles()
	{
		// Titles of the first tabbed pane found in the shown view, in tab order. If there is none,
		// get(0) throws IndexOutOfBoundsException.
		List titles = new ArrayList();
		JTabbedPane pane = (JTabbedPane) find(view(), JTabbedPane.class).get(0);
		for(int i = 0; i < pane.getTabCount(); i++)
			titles.add(pane.getTitleAt(i));
		return titles;
	}

	private static void onEdt(Runnable r) throws Exception
	{
		// invokeAndWait blocks until the Runnable has run on the event thread and rethrows its
		// failure as InvocationTargetException. Called from the event thread itself it throws an
		// Error, so the tests must run on another thread.
		SwingUtilities.invokeAndWait(r);
	}

	private static List find(Component c, Class type)
	{
		// Depth-first with the parent before its children, including c itself, so the first
		// element is the outermost match in component order.
		List found = new ArrayList();
		if(type.isInstance(c))
			found.add(c);
		if(c instanceof Container)
		{
			Component[] children = ((Container) c).getComponents();
			for(int i = 0; i < children.length; i++)
				found.addAll(find(children[i], type));
		}
		return found;
	}
}
