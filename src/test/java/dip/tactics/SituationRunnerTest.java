/*
 * Runs SituationRunner in verbose mode over three .tac resources, capturing its output in memory,
 * and checks the returned status and the lines printed for each file.
 */
package dip.tactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

public class SituationRunnerTest
{
	private String path(String name) throws Exception
	{
		// The resources must be plain files: a jar URI makes new File throw
		// IllegalArgumentException.
		return new File(getClass().getResource(name).toURI()).getPath();
	}

	/** A good, a failing and a broken situation: the failure and the error are both printed. */
	@Test
	public void groupPrintsFailureAndError() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int status = SituationRunner.run(new String[] {"-v", path("best.tac"), path("failing.tac"), path("broken.tac")},
				new PrintStream(out, true));

		String text = out.toString();
		// With one failure and one error in the group, run returns 1 rather than throwing.
		assertEquals(1, status);
		assertTrue(text, text.contains("best.tac (Take Spain): Great (walk into Spain)"));
		assertTrue(text, text.contains("failing.tac (Expect only a hold): FAILED\n  FRA: A Gas - Spa"));
		assertTrue(text, text.contains("ERRORS!!! (2 tests, 1 error in "));
		assertTrue(text, text.contains("broken.tac line 12: Goal for another power: GER"));
	}
}
