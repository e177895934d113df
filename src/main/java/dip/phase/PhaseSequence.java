package dip.phase;

import dip.map.Country;
import dip.map.Map;
import dip.map.MapException;
import dip.position.PositionException;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * Represents an entire series of game play.
 * <br>Observeable - if there is any change, notify().
 */
public class PhaseSequence extends Observable
{
	private Map mMap = null;
	/**
	 * Phases are kept in insertion order, and the last one is the current phase.
	 */
	private final LinkedList mPhases = new LinkedList<>();
	private EogResult mEogResult = null;
	private static final Logger sLogger = Logger.getLogger( PhaseSequence.class );



	public PhaseSequence(final Map aMap)
	{
		mMap = aMap;
	}



	/////////////////////// ACCESSORS (getters/setters) ////////////////////

	/**
	 * Retrieve the Map used in this PhaseSequence.
	 *   Will be <code>null</code> until a Map is given.
	 * @return Current Map (may be <code>null</code>)
	 */
	public Map map()
	{
		// The map may be null only while no phases exist.
		assert( mPhases.size() == 0 || mMap != null );
		return mMap;
	}



	/**
	 * Set the Map to be used in this PhaseSequence.
	 * @param aNewMap Map description
	 * @exception MapException Thrown if there are active Phases
	 */
	public synchronized void setMap(final Map aNewMap) throws MapException
	{
		// The map is fixed once any phase has been added. Observers receive the new map as the
		// argument.
		if(mPhases.size() > 0)
		{
			throw new MapException( this + " has already started" );
		}
		assert(aNewMap != null);

		mMap = aNewMap;
		sLogger.debug( this + " map is " + aNewMap + ": notifying " + this.countObservers() + " observers" );
		this.setChanged();
		this.notifyObservers(aNewMap);
	}



	/**
	 * Returns an immutable List of all Phases in this PhaseSequence.
	 *  The list is not sorted; ie the last Phase will be at the end of the List, not in its correct location.
	 * @return List of all Phases, in order added
	 */
	public synchronized List phases()
	{
		// This is a live read-only view, not a copy. Later additions show up in it, and iterating
		// over it is not synchronized.
		return Collections.unmodifiableList(mPhases);
	}



	/**
	 * Retrieve the most recently added Phase, or <code>null</code> if none.
	 * Convenience function.
	 * @return The most recently added phase (which may be <code>null</code>)
	 */
	public synchronized Phase currentPhase()
	{
		if(mPhases.isEmpty())
		{
			return null;
		}

		return (Phase)mPhases.getLast();
	}




	/**
	 * Returns a Phase given on its Date.
	 * @return The Phase with the given Date, or <code>null</code> if not found
	 */
	public synchronized Phase getPhase(final Date aDate)
	{
		assert(aDate != null);

		// A linear search using Date.equals. Each date appears at most once because addPhase
		// rejects duplicates.
		final Iterator i = mPhases.iterator();
		while(i.hasNext())
		{
			final Phase p = (Phase)i.next();

			if( p.date().equals(aDate) ) {
				return p;
			}
		}

		return null;	// not found
	}



	/**
	 * Creates the next phase to be added to the Sequence.
	 * If the PhaseSequence is starting anew, creates the first Phase.
	 * Otherwise, marks the current position as "complete", and creates the indicated Phase.
	 * <p>This standard implementation does not actually add the new phase to the sequence - call <code>addPhase()</code>.
	 * @return A Phase of the given date
	 * @throws PhaseException if Position could not be marked complete.
	 */
	public synchronized Phase createNextPhase(final Date aDate) throws PhaseException
	{
		assert(aDate != null);

		// Map must be set
		if( this.map() == null )
		{
			throw new PhaseException("Must specify map before creating phases");
		}

		// nothing yet?
		if( mPhases.isEmpty() )
		{
			return createFirstPhase( aDate );
		}

		// phases exist; mark current position as complete, set as previous position
		this.currentPhase().markComplete();
		return createAnotherPhase( aDate );
	}



	/**
	 * Retrieves the first phase to be used for this PhaseSequence.
	 * Sub-classes can override this.
	 * @param aDate Date of the Phase
	 */
	protected Phase createFirstPhase(final Date aDate)
	{
		assert(aDate != null);
		return new Phase(aDate, this);
	}


	/**
	 * Retrieves the next phase to be used for this PhaseSequence.
	 * Sub-classes can override this.
	 * @param aDate Date of the Phase
	 * @throws PhaseException if a PhaseSequence or Map error occurred
	 */
	protected Phase createAnotherPhase(final Date aDate)
	throws PhaseException
	{
		assert(aDate != null);
		// Throws if aDate comes before the current phase's date.
		return new Phase(aDate, this.currentPhase() );
	}




	/////////////////////// PHASE ADDITION/MANIPULATION ////////////////////


	/**
	 * Add a new Phase to the end of the sequence.
	 * @param aNewPhase Phase to add
	 * @throws PhaseException if currentPhase() is incomplete
	 */
	public synchronized void addPhase(final Phase aNewPhase) throws PhaseException
	{
		// Map must be set
		if( this.map() == null )
		{
			throw new PhaseException("Must specify map before adding phases");
		}

		assert(aNewPhase != null);
		assert(aNewPhase.sequence() == this);

		// Duplicate dates are rejected before anything is changed.
		if( this.getPhase( aNewPhase.date() ) != null )
		{
			throw new PhaseException(this + " already has a phase for " + aNewPhase.date() );
		}

		// The new phase must have been built on the current phase. For the first phase, both sides
		// are null.
		if( aNewPhase.previousPhase() != currentPhase() )
		{
			throw new PhaseException(this + " phase sequence is incorrect");
		}


		// Complete previous phase?
		if( this.currentPhase() != null )
		{
			// This stays complete even if a later step below throws and the new phase is not
			// added.
			this.currentPhase().markComplete();

			// copy centers
			if( aNewPhase.position().centerCount() == 0 )
			{
				try {
					aNewPhase.position().copyCenters( this.currentPhase().position() );
				}
				catch(final PositionException e) {
					throw new PhaseException(aNewPhase + " can not copy supply centers", e);
				}
			}
		}


		// mark complete
		try {
			aNewPhase.position().markComplete();
		}
		catch(final PositionException e)
		{
			throw new PhaseException(aNewPhase + " has an incomplete position", e);
		}


		// finally - banzai!
		mPhases.addLast(aNewPhase);
		assert(aNewPhase == this.currentPhase() );

		sLogger.debug( this + " added " + aNewPhase + ": notifying " + this.countObservers() + " observers" );
		this.setChanged();
		// Observers receive the added phase as the argument.
		this.notifyObservers(aNewPhase);
	}




	//////////////////////////// END-OF-GAME ////////////////////////////////

	/**
	 * Returns a non-null EogResult if the sequence has ended.
	 * @return non-null EogResult if the sequence has ended, else null
	 */
	public EogResult eogResult()
	{
		// Not synchronized, unlike the declare methods that set this value.
		return this.mEogResult;
	}


	/**
	 * Declares the given Country the winner (solo) of this game.
	 * @param soloWinner Solo winner of this game
	 */
	public synchronized void declareSolo(final Country soloWinner)
	{
		// Only one result is expected. With assertions off, a later declaration replaces the
		// earlier one.
		assert(mEogResult == null);

		mEogResult = new EogResult(soloWinner);
		sLogger.info( this + " has been won by an " + soloWinner.possessiveName() + " solo" );

		this.setChanged();
		// Notified with no argument, unlike setMap and addPhase, which pass the changed object.
		this.notifyObservers();
	}


	/**
	 * Declares the given Countries winners (through mutual agreement) of this game.
	 * @param drawers Players that declared an accord and won a draw at the end of this game
	 */
	public synchronized void declareDraw(final List drawers)
	{
		assert(mEogResult == null);

		mEogResult = new EogResult(drawers);
		sLogger.info( this + " has been declared a " + drawers.size() + "-way draw" );

		this.setChanged();
		this.notifyObservers();
	}



	//////////////////////////////////// ASSORTED UTILITIES ////////////////////////////////////

	/**
	 * Check if this Sequence is starting.
	 * @return <code>true</code> if this Sequence is starting
	 */
	public boolean isStarting()
	{
		return phases().isEmpty();
	}



	/**
	 * Check if this Sequence is running.
	 * @return <code>true</code> if this Sequence is running
	 */
	public boolean isRunning() {
		// Running means at least one phase has been added and no result has been declared.
		return ( isStarting() == false && isOver() == false );
	}


	/**
	 * Check if this Sequence has ended.
	 * @return <code>true</code> if this Sequence is over
	 */
	public boolean isOver() {
		return ( this.mEogResult != null );
	}
}
