/*
 * Mutable holder of a game's name, server, map, power and player.
 */
package dip.game;

import dip.bot.Player;
import dip.map.Country;
import dip.map.Map;

public class CreationOptions {
	public String mName;
	public GameServer mServer;
	public Map mMap;
	public Country mPower;
	public Player mPlayer;	
}
