package dip;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dip.util.gui.SwingApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainAppTest
{
	@Test
	public void helpPrintsBannerAndUsageAndOpensNoWindow()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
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
		assertNull(SwingApplication.mainWindow());
	}
}
