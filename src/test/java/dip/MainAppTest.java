/*
 * Starts the application through MainApp.main twice: once with -h and -q to capture the banner and
 * usage it prints, and once with -b to open the main window, check its menus and build the About
 * dialog. The second test is skipped where no display exists. find walks a Swing component tree so
 * the dialog's parts can be checked without knowing how they are nested.
 */
package dip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dip.bot.RobotManager;
import dip.gui.AboutDlg;
import dip.util.gui.SwingApplication;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Assume;
import org.junit.Test;

public class MainAppTest
{
	@Test
	public void helpPrintsBannerAndUsageAndOpensNoWindow()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// System.out is swapped for a stream on a buffer so the help text can be read back, and it
		// is restored in finally even if main throws.
		System.setOut(new PrintStream(out, true));
		try {
			MainApp.main(new String[] {"-h", "-q"});
		} finally {
			System.setOut(old);
		}

		String text = out.toString();
		assertTrue(text, text.startsWith(ManchiApp.LONGTITLE));
		assertTrue(text, text.contains("usage: manchi [filename] | -d [server:port]"));
		assertTrue(text, text.contains("-b <robot>"));
		// No main window after -h shows the help run returns before any window is built.
		assertNull(SwingApplication.mainWindow());
	}

	/** The start opens the main window with -b's robot as the default; Help > About… shows every text and the system properties. */
	@Test
	public void startOpensMainWindowAndAboutShowsItsTabs() throws Exception
	{
		// Assume marks the test as skipped, not failed, when there is no display to open windows
		// on.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		MainApp.main(new String[] {"-q", "-b", "Attack"});
		// The robot named on the command line must become the default robot, shown as AttackBot.
		assertEquals("AttackBot", RobotManager.defaultRobot().toString());
		JFrame main = SwingApplication.mainWindow();
		assertNotNull(main);
		assertEquals("File", main.getJMenuBar().getMenu(0).getText());
		assertEquals("Help", main.getJMenuBar().getMenu(main.getJMenuBar().getMenuCount() - 1).getText());

		AboutDlg dlg = new AboutDlg(main);
		try {
			JTabbedPane pane = (JTabbedPane) find(dlg.getContentPane(), JTabbedPane.class).get(0);
			assertEquals("System", pane.getTitleAt(pane.getTabCount() - 1));

			List texts = find(pane, JTextComponent.class);
			assertTrue(texts.size() >= 4);
			// The deadline is shared by all text components, so the whole wait for late-filled
			// texts is at most five seconds, polled every 50 ms.
			long end = System.currentTimeMillis() + 5000;
			for(int i = 0; i < texts.size(); i++)
			{
				JTextComponent text = (JTextComponent) texts.get(i);
				while(text.getText().length() == 0 && System.currentTimeMillis() < end)
					Thread.sleep(50);
				assertTrue(text.getText().length() > 0);
				assertFalse(text.getText(), text.getText().contains("could not be found"));
			}

			JTable table = (JTable) find(pane, JTable.class).get(0);
			assertTrue(table.getRowCount() > 10);
		} finally {
			dlg.dispose();
			main.dispose();
		}
	}

	/**
	 * Recursion searches every nested Container, even one that itself matches, so matches come
	 * back in depth-first order.
	 */
	private static List find(Container root, Class type)
	{
		List found = new ArrayList();
		Component[] children = root.getComponents();
		for(int i = 0; i < children.length; i++)
		{
			if(type.isInstance(children[i]))
				found.add(children[i]);
			if(children[i] instanceof Container)
				found.addAll(find((Container) children[i], type));
		}
		return found;
	}
}
