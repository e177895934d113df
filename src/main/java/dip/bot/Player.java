/*
 * Holds a player's non-empty name and leaves each subclass to start a Thought for a given country
 * and game phase.
 */
package dip.bot;

import dip.game.GamePhase;
import dip.map.Country;

/**
 * A Physical player.
 */
public abstract class Player
{
	private final String mName;

	protected Player(String aName)
	{
		assert aName != null;
		assert aName.length() > 0;

		mName = aName;
	}


	public String name()
	{
		assert mName != null;
		assert mName.length() > 0;

		return mName;
	}
	
	/**
	 * Gets the DAIDE name
	 */
	public String daideName()
	{
		// Prefixes the plain name, so a player named X reports as "Man'chi X".
		return "Man'chi " + name();
	}
	

	public String toString()
	{
		return name();
	}


	public abstract Thought startThinking(Country aCountry, GamePhase aPhase);

}
