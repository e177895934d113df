/*
 * Lists the built-in robots, keeps a replaceable default robot, and maps a typed robot name to its
 * instance.
 */
package dip.bot;

import dip.bot.simple.AngryBot;
import dip.bot.simple.AttackBot;
import dip.bot.simple.ChargeBot;
import dip.bot.simple.DebugBot;
import dip.bot.simple.DefenceBot;
import dip.bot.simple.ParanoidBot;
import dip.bot.simple.RandBot;
import dip.bot.simple.RevengeBot;

/**
 * Global robot manager.
 *
 */

public class RobotManager
{
	private RobotManager()
	{
	}
	


	public static Player[] getRobots()
	{
		// Builds a new array on each call from each bot's instance() accessor. AngryBot comes
		// first, which is the default that defaultRobot falls back to.
		return new Player[] {
			AngryBot.instance(),
			AttackBot.instance(),
			ChargeBot.instance(),
			DefenceBot.instance(),
			ParanoidBot.instance(),
			RevengeBot.instance(),
			RandBot.instance(),
			DebugBot.instance(),
		};
	}
	


	private static Player sDefaultBot = null;

	public static Player defaultRobot()
	{
		// The default is chosen lazily on first use, unless setDefaultRobot has already set one.
		if(sDefaultBot == null)
		{
			sDefaultBot = getRobots()[0];
		}
		return sDefaultBot;
	}
	


	public static void setDefaultRobot(Player aNewRobot)
	{
		assert aNewRobot != null;
		sDefaultBot = aNewRobot;
	}
	


	public static Player parse(String aName)
	{
		// Uppercases and trims the name, then drops a trailing BOT and then one trailing hyphen,
		// so " defence-bot " becomes DEFENCE. Some robots accept two names, such as DEFEND or
		// RANDOM.
		String s = aName.toUpperCase().trim();

		if( s.endsWith("BOT") )
		{
			s = s.substring(0, s.length() - 3);
		}

		if( s.endsWith("-") )
		{
			s = s.substring(0, s.length() -1 );
		}
		// now check for positive matches

		if( s.equals("ANGRY") )
		{
			return AngryBot.instance();
		}

		if( s.equals("ATTACK") )
		{
			return AttackBot.instance();
		}

		if( s.equals("CHARGE") )
		{
			return ChargeBot.instance();
		}

		if( s.equals("DEFENCE") )
		{
			return DefenceBot.instance();
		}

		if( s.equals("DEFEND") )
		{
			return DefenceBot.instance();
		}

		if( s.equals("PARANOID") )
		{
			return ParanoidBot.instance();
		}

		if( s.equals("REVENGE") )
		{
			return RevengeBot.instance();
		}
		

		if( s.equals("RAND") )
		{
			return RandBot.instance();
		}


		if( s.equals("RANDOM") )
		{
			return RandBot.instance();
		}
				

		if( s.equals("DEBUG") )
		{
			return DebugBot.instance();
		}
		

		if( s.equals("DIAG") )
		{
			return DebugBot.instance();
		}
		

		// An unrecognised name gives null rather than the default robot, so callers must check for
		// it.
		return null;
	}
}
