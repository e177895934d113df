/*
 * Checks every variant VariantFactory lists. Each new game starts at S1901M with units, and each
 * country holds as many units as centres. Its map then draws every province with its owner, and
 * every unit, onto an off-screen 800 by 700 image without throwing. Two more tests compare
 * fleetrome's start with the standard one in Rome. They also check the standard map's province and
 * centre counts, some coast-specific links, and one province's DAIDE token.
 */
package dip.variant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import dip.bot.RobotManager;
import dip.game.CreationOptions;
import dip.game.Game;
import dip.map.Country;
import dip.map.Map;
import dip.map.MapFactory;
import dip.map.Province;
import dip.map.Unit;
import dip.map.gui.MapColours;
import dip.map.gui.MapGraphics;
import dip.phase.Phase;
import dip.position.Position;

import java.awt.image.BufferedImage;
import java.util.Iterator;

import org.junit.Test;

public class VariantGameCreatorTest
{
	/** File > New… > No Server: each variant starts a game whose position draws on its map. */
	@Test
	public void eachVariantStartsADrawableGame() throws Exception
	{
		String[] names = VariantFactory.getVariantList();
		// The variant count is fixed, so adding a variant means changing this number.
		assertEquals(3, names.length);

		for(int i = 0; i < names.length; i++)
		{
			CreationOptions options = new CreationOptions();
			options.mPlayer = RobotManager.defaultRobot();
			Game game = new VariantGameCreator(names[i]).createGame(options);

			Phase phase = game.currentPhase();
			assertEquals("S1901M", phase.date().shortDesc());
			Position position = phase.position();
			assertTrue(names[i], position.unitCount() > 0);
			for(Iterator c = game.map().countries().iterator(); c.hasNext();)
			{
				Country country = (Country) c.next();
				// Checked for every country on the map, so a country with neither units nor
				// centres passes with 0 and 0.
				assertEquals(names[i] + " " + country, position.centerCount(country), position.unitCount(country));
			}

			Map map = game.map();
			assertTrue(names[i], map.canDraw());
			BufferedImage image = new BufferedImage(800, 700, BufferedImage.TYPE_INT_RGB);
			// Drawing is checked only for not throwing; nothing in the image is compared.
			MapGraphics g = new MapGraphics(image.getGraphics(), 4, new MapColours(true));
			for(Iterator p = map.provinces().iterator(); p.hasNext();)
			{
				Province prov = (Province) p.next();
				g.drawProvince(prov, position.getOwner(prov));
			}
			for(Iterator u = position.units().iterator(); u.hasNext();)
			{
				g.drawUnit((Unit) u.next(), false);
			}
		}
	}

	@Test
	public void fleetRomeHasAFleetInRome() throws Exception
	{
		Province rome = VariantFactory.get("fleetrome").map().getProvince("Rom");
		assertSame(Unit.FLEET, VariantFactory.get("fleetrome").startPosition().getUnit(rome).type());
		assertSame(Unit.ARMY, VariantFactory.get("standard").startPosition().getUnit(rome).type());
	}

	/** The standard board's links, coasts and DAIDE names. */
	@Test
	public void standardMapLinksCoastsAndNames() throws Exception
	{
		Map map = MapFactory.get("standard");
		assertEquals(75, map.provinces().size());
		assertEquals(34, map.supplyCenterCount());

		assertTrue(map.getLocation("Kie-L").isConnected(map.getLocation("Ber-L")));
		// Spain and Bulgaria have separate coast locations: Mao-W reaches Spa/nc, and Bla-W
		// connects to Bul/ec but not to Bul/sc.
		assertTrue(map.getLocation("Mao-W").isConnected(map.getLocation("Spa/nc")));
		assertTrue(map.getLocation("Bla-W").isConnected(map.getLocation("Bul/ec")));
		assertTrue(!map.getLocation("Bla-W").isConnected(map.getLocation("Bul/sc")));

		Province channel = map.getProvince("ECH");
		assertNotNull(channel);
		// The province's DAIDE token list starts with its three-letter abbreviation.
		assertEquals("ECH", channel.getDaideTokens().get(0));
		assertNotNull(map.getCountry("ENG"));
	}
}
