/*
 * Saves a loaded game to a temporary file with GameWriter, opens it again with GameLoader and
 * compares the two. GameWriter's text output serves as the fingerprint of a whole game. A few
 * values of the reopened game are then checked directly, so data the writer dropped from both
 * texts is still caught.
 */
package dip.game.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dip.game.Game;
import dip.phase.Date;
import dip.phase.Phase;

import java.io.File;
import java.io.StringWriter;

import org.junit.Test;

public class GameWriterTest
{
	/**
	 * File > Save writes a game that File > Open reads back to the same phases, positions,
	 * centres and order results.
	 */
	@Test
	public void savedGameReopensToTheSamePhasesAndResults() throws Exception
	{
		Game game = new GameLoader(new File(getClass().getResource("sailho-1902.game").toURI())).create();
		File saved = File.createTempFile("saved", ".game");
		// Deleted when the JVM exits, not at the end of the test.
		saved.deleteOnExit();
		new GameWriter(game).write(saved);

		Game reopened = new GameLoader(saved).create();
		assertEquals("Sailho two years", reopened.name());
		assertEquals(game.phases().size(), reopened.phases().size());
		// Both games are written with the same writer, so this compares only what GameWriter
		// writes out.
		assertEquals(text(game), text(reopened));

		Phase retreat = reopened.getPhase(Date.parse("S1902R"));
		assertEquals(1, retreat.position().dislodgedUnitCount());
		assertEquals(3, reopened.getPhase(Date.parse("W1902B")).position().centerCount(reopened.map().getCountry("KHA")));
		Phase spring = reopened.getPhase(Date.parse("S1901M"));
		String results = text(reopened);
		assertTrue(results, results.contains("ZEL: F Hcr - Rks *BNC") && results.contains("KHA: F Rks H *DIS"));
		assertSame(reopened.currentPhase(), reopened.getPhase(Date.parse("S1903M")));
		assertEquals(9, spring.results().count());
	}

	private static String text(Game game) throws Exception
	{
		StringWriter out = new StringWriter();
		new GameWriter(game).write(out);
		return out.toString();
	}
}
