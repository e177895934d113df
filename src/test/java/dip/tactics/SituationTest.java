package dip.tactics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import dip.tactics.io.SituationLoader;

import java.io.File;

import org.junit.Test;

public class SituationTest
{
	/** Loaded as File > Open… does and calculated: the best orders match the GREAT set. */
	@Test
	public void bestOrdersMatchingAnExpectedSetGetItsRating() throws Exception
	{
		Situation situation = new SituationLoader(new File(getClass().getResource("best.tac").toURI())).create();
		situation.calculate();

		assertSame(Rating.GREAT, situation.result());
		assertEquals("matched Great (walk into Spain)", situation.matchingOrdersDesc());
	}
}
