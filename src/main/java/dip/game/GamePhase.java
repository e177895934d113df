package dip.game;

import dip.analysis.AnalysisList;
import dip.bot.Player;
import dip.bot.Thought;
import dip.bot.ThoughtList;
import dip.map.Country;
import dip.phase.Date;
import dip.phase.Phase;
import dip.phase.PhaseException;

import org.apache.log4j.Logger;

/**
 * A phase of a Game that creates its analyses and thoughts only when first asked for them.
 */
public class GamePhase extends Phase
{
	private AnalysisList mAnalysisList = null;
	private ThoughtList mThoughts = null;
	
	
	/**
	 * Creates a new GamePhase and register itself with the Game
	 */
	public GamePhase(Date aDate, Game aGame)
	{
		super(aDate, aGame);
	}
	
	/**
	 * Creates a new GamePhase and registers itself with the game
	 * in which the previous phase is registered.
	 */
	public GamePhase(Date aDate, Phase aPrevPhase)
		throws PhaseException
	{
		super(aDate, aPrevPhase);
	}
	
	/** @return the Game which holds this phase */
	public Game game()
	{
		// The cast holds for phases built by Game's factories, which register every GamePhase with
		// the Game.
		return (Game)sequence();
	}
	
	public synchronized AnalysisList analysis()
	{
		// Created on first use under the phase's lock, so concurrent callers share one list,
		// labelled with the short date.
		if(mAnalysisList == null)
		{
			mAnalysisList = new AnalysisList(date().shortDesc());
		}
		
		return mAnalysisList;
	}
	
	public synchronized ThoughtList thoughts()
	{
		if(mThoughts == null)
		{
			mThoughts = new ThoughtList(date().shortDesc());
		}
		
		return mThoughts;
	}
	
	public synchronized void play(Player aPlayer, Country aCountry)
	{
		assert(aPlayer != null);
		assert(aCountry != null);
		
		// The thought is recorded before observers are told. They get no argument and must read
		// thoughts() again.
		Thought thought = aPlayer.startThinking(aCountry, this);
		thoughts().add(thought);
		
		sLogger.debug(this + " added thought: " + thought +
			": notifying " + countObservers() + " observers");
		
		setChanged();
		notifyObservers();
	}
	
	// =======================================================================
	// Logging stuff
	// =======================================================================
	
	private static final Logger sLogger	= Logger.getLogger(GamePhase.class);
}
