package dip.phase;

import dip.map.Country;
import dip.map.Map;
import dip.order.Order;
import dip.order.OrderSet;
import dip.order.OrderSetFactory;
import dip.position.Position;
import dip.position.PositionException;
import dip.util.OrderedEnumeratedType;

import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * Represents a 'slice' of the game. An example of this would be Spring 1902.<br>
 * Each Phase is composed of a position and maybe, a result orderset.<br>
 * <br>
 * Each Phase is created from a given PhaseSequence.
 */
public class Phase extends Observable
{
	private final Date mDate;
	private final PhaseSequence mSequence;
	/**
	 * This is null only for a phase built with the sequence constructor, meaning the first phase.
	 */
	private final Phase mPrevPhase;

	/**
	 * Built with order values 0, 1, 2 in Spring, Fall, Winter sequence. Date.compareTo relies on
	 * Type's compareTo.
	 */
	public static final Phase.Type SPRING 	= new Phase.Type(0, "S", "Spring");
	public static final Phase.Type FALL 	= new Phase.Type(1, "F", "Fall");
	public static final Phase.Type WINTER	= new Phase.Type(2, "W", "Winter");


	/**
	 * Created lazily by position(). Once it is non-null, setPosition refuses to replace it.
	 */
	private Position mPosition = null;

	private OrderSet mResults;
	private boolean mIsComplete;

	/**
	 * Indexed by Country.index() and sized to the map's country count. Each entry is built once
	 * and then reused.
	 */
	private Position[] mFuturePos = null;				// future position, per Country
	private Position mOverallFuture = null;				// overall future position, no Country feedback

	private static final Logger sLogger = Logger.getLogger( Phase.class );



	////////////////////////////// INITIALIZATION //////////////////////////////

	/**
	 * Create a new Phase.
	 * <p>aDate and aSequence must not be null!
	 * @param aDate Date of phase
	 * @param aSequence PhaseSequence this Phase belongs to
	 */
	public Phase(final Date aDate, final PhaseSequence aSequence)
	{
		assert(aDate != null);
		assert(aSequence != null);

		this.mDate		= aDate;
		this.mSequence	= aSequence;
		this.mPrevPhase	= null;
	}


	/**
	 * Create a new Phase based on the previous Phase info.
	 * @throws PhaseException if aDate comes before the date of the previous Phase
	 */
	public Phase(final Date aDate, final Phase aPrevPhase) throws PhaseException
	{
		assert(aDate != null);
		assert(aPrevPhase != null);

		// Only a strictly earlier date is rejected. An equal date passes here, and
		// PhaseSequence.addPhase rejects duplicates.
		if( aDate.before( aPrevPhase.date() ) )
		{
			throw new PhaseException("Phase " + aDate + " can not come after " + aPrevPhase.date() );
		}

		this.mDate		= aDate;
		this.mSequence	= aPrevPhase.sequence();
		this.mPrevPhase	= aPrevPhase;
	}



	//////////////////////// ACCESSORS (getters/setters/etc.) ////////////////////////
	// non-bean accessors

	public Date date()
	{
		assert(this.mDate != null);
		return this.mDate;
	}


	public Phase.Type type() {
		return date().phaseType();
	}


	public Order.Type orderType() {
		return date().orderType();
	}


	public Map map() {
		return sequence().map();
	}


	public String toString() {
		return "phase " + date().shortDesc();
	}


	/**
	 * Retrieves the PhaseSequence that this Phase belongs to.
	 * @return PhaseSequence this Phase belongs to
	 */
	public PhaseSequence sequence()
	{
		assert(this.mSequence != null);
		return this.mSequence;
	}



	/**
	 * Checks to see if this is the current Phase in the PhaseSequence.
	 * @return <code>true</code> if this is the current Phase
	 */
	public boolean isCurrent()
	{
		// This is an identity comparison, so an equal-dated Phase object that is not the one held
		// by the sequence is not current.
		return sequence().currentPhase() == this;
	}



	/**
	 * Retrieves the Phase prior to this one.
	 * @return The previous phase, or null
	 */
	public Phase previousPhase()
	{
		return this.mPrevPhase;
	}


	public Phase previousMovePhase()
	{
		// The search starts at the previous phase, so this phase is never returned even when it is
		// itself a Moves phase.
		Phase p = previousPhase();

		while(p != null)
		{
			if( p.orderType() == Order.MOVES ) {
				return p;
			}

			p = p.previousPhase();
		}

		return null;	// no move phase found
	}



	/**
	 * Retrieves the phase of the previous year.
	 * First looks for the phase with the same phase and order type in the previous year.
	 * If none is found and this is not a Moves phase, then...
	 *    Winter returns Fall Moves from the previous year;
	 *    other phases return the Moves phase of the same phase type from the previous year.
	 * @return Phase of the previous year, or null
	 */
	public Phase previousYearPhase()
	{
		// try it this phase, same phase type, last year
		Phase phase = sequence().getPhase(
						new Date(
							date().year() - 1,
							date().phaseType(),
							date().orderType() ) );

		if(phase != null)
		{
			return phase;
		}

		// this phase was a Moves phase
		// unable to find a previous-year phase; give up
		if(date().orderType() == Order.MOVES)
		{
			return null;
		}

 		// try the Moves Phase (W->F; other->same), from the last year
		return sequence().getPhase( new Date(
										date().year() - 1,
										date().phaseType() == Phase.WINTER ? FALL : date().phaseType(),
										Order.MOVES) );
	}


	/**
	 * Retrieves the Position for this Phase.
	 * An empty Position is created the first time this is called, if none was set.
	 * @return The position object
	 */
	public Position position()
	{
		// Position is created only when position() is called the first time
		if(this.mPosition == null) {
			// The empty position is named after the date, for example "S1901M".
			this.mPosition = new Position( this.date().shortDesc(), this.map() );
		}

		return this.mPosition;
	}


	/**
	 * Set the current position of the game.
	 * @param aNewPosition Position of the game
	 * @throws PhaseException if Position is already set
	 */
	public void setPosition(final Position aNewPosition) throws PhaseException
	{
		assert(aNewPosition != null);
		assert(aNewPosition.isComplete());

		// Calling position() before this creates an empty position, after which this throws.
		if(this.mPosition != null)
		{
			throw new PhaseException(this + " already has a position");
		}

		// set new (complete) position
		this.mPosition = aNewPosition;
	}



	public boolean areOrdersRequired(final Country aCountry)
	{
		assert(aCountry != null);

		if(this.orderType() == Order.MOVES)
		{
			return this.position().units(aCountry).size() > 0;
		}
		else if(this.orderType() == Order.RETREATS)
		{
			return this.position().dislodgedUnits(aCountry).size() > 0;
		}
		else if(this.orderType() == Order.BUILDS)
		{
			// A nonzero count in either direction, whether builds or disbands, requires orders.
			return this.position().adjustCount(aCountry) != 0;
		}
		else
		{
			assert(false) : this.orderType();
			throw new UnsupportedOperationException("Unknown order type: " + this.orderType() );
		}
	}




	public boolean didCentersChange()
	{
		if(this.previousPhase() == null)
		{
			// The first phase always counts as changed.
			return true;
		}

		return !this.position().areCentersIdentical( this.previousPhase().position() );
	}


	/**
	 * Retrieves an OrderSet.
	 * <p>aName must not be null or the empty string.</p>
	 * <p>This method will grab a new OrderSet with the correct configuration,
	 *    based on the current position and order type.
	 * @param aName OrderSet name
	 */
	public OrderSet createOrderSet(final String aName)
	{
		assert(aName != null);
		assert(aName.length() > 0);

		return OrderSetFactory.create(aName, this.position(), this.orderType() );
	}




	//////////////////////////////////// RESULTS-RELATED ////////////////////////////////////

	/**
	 * Returns the OrderSet that indicates the results of this Phase, if any.
	 * Will be <code>null</code> if no results have been created for this Phase.
	 * @return The OrderSet that indicates the results of this Phase, if any.
	 */
	public OrderSet results()
	{
		return this.mResults;
	}


	/**
	 * Retrieves an OrderSet for results of this Phase.
	 * <p>Will return an existing OrderSet, if available.
	 * @return New OrderSet for results of this phase
	 */
	public OrderSet createResults() throws PhaseException
	{
		// Existing results are returned even after the phase is marked complete. The completeness
		// check applies only to creating them.
		if(this.mResults != null)
		{
			return this.mResults;
		}

		if(this.isComplete() == true)
		{
			throw new PhaseException(this + " has been marked complete");
		}

		try
		{
			// If no centers are set, they are carried over from the previous phase before the
			// position is marked complete.
			if(this.position().centerCount() == 0 && this.previousPhase() != null)
			{
				this.position().copyCenters( this.previousPhase().position() );
			}

			this.position().markComplete();
		}
		catch(final PositionException e) {
			throw new PhaseException(this + " incomplete position", e);
		}

		// Named after the date, for example "S1901M results".
		this.mResults = this.createOrderSet(this.date().shortDesc() + " results");
		return this.mResults;
	}



	/**
	 * Checks if this Phase has been marked complete.
	 * @return <code>true</code> if this Phase is complete
	 */
	public boolean isComplete()
	{
		return this.mIsComplete;
	}


	/**
	 * Signals that computation for this Phase has been completed.<br>
	 * Marks <code>position()</code> as complete.
	 * <p><i>This is a one-way operation.</i>
	 */
	public synchronized void markComplete() throws PhaseException
	{
		// already complete?
		if( this.isComplete() )
		{
			// Calling this again does nothing, and the method is synchronized so two callers
			// cannot both complete.
			return;
		}

		try
		{
			this.position().markComplete();
		}
		catch(final PositionException e)
		{
			throw new PhaseException("incomplete position", e);
		}

		// complete!
		this.mIsComplete = true;
		sLogger.debug( this + " has been marked complete" );
	}



	/**
	 * Retrieves the Position (current position + results), from the point-of-view of the given power.
	 * <p>If aCountry is null, then this function will return the "true" future position without any
	 *    feedback for the given Country (ie, hiding SCs, etc.)
	 */
	public synchronized Position futurePosition(final Country aCountry)
	{
		// Both the per-country and the overall results are cached, so later changes to the
		// position are not reflected.
		assert(this.position().isComplete() == true);

		// overall position?
		if(aCountry == null)
		{
			if(this.mOverallFuture == null)
			{
				this.mOverallFuture = this.createFuturePosition(null, "future " + this.date().shortDesc() );
			}

			return this.mOverallFuture;
		}

		// country present? give feedback!

		// create array?
		if(this.mFuturePos == null)
		{
			this.mFuturePos = new Position[ this.map().countries().size() ];
		}

		// retrieve for this country?
		if( this.mFuturePos[ aCountry.index() ] == null )
		{
			this.mFuturePos[ aCountry.index() ] = this.createFuturePosition(aCountry,
										aCountry.possessiveName() + " future " + this.date().shortDesc() );
		}

		return this.mFuturePos[ aCountry.index() ];
	}



	private Position createFuturePosition(final Country aCountry, final String aDesc)
	{
		assert(aDesc != null);
		assert(aDesc.length() > 0);

		try
		{
			// For Moves phases, and for adjustments that change nothing, the phase's own position
			// object is returned.
			Position newpos = this.position();

			if(this.orderType() != Order.MOVES)
			{
				// Winter Adjustment
				// Create new future position with SC's, Units (manual add), province attrib
				if(this.type() == WINTER)
				{
					assert(this.orderType() == Order.BUILDS);

					final Position pos = new Position(aDesc, this.map() );
					pos.copyCenters( this.position() );

					final boolean changed = pos.copyImportantUnits( this.position(), aCountry, true );

					if(changed == true)
					{
						newpos = pos;
					}
				}
				// Spring Retreats
				// Copy existing position, prov attrib, manually add all units of aCountry, SC's (no capture)
				else if(this.type() == SPRING)
				{
					assert(this.orderType() == Order.RETREATS);

					final Position pos = new Position(aDesc, this.map() );
					pos.copyCenters( this.position() );

					final boolean changed = pos.copyImportantUnits( this.position(), aCountry, false );

					if(changed == true)
					{
						newpos = pos;
					}
				}
				// Fall Retreat
				// same as Spring retreat, but...
				// 	Copy existing position, prov attrib, manually add all units of aCountry, SC's (with capture)
				else
				{
					assert(this.type() == FALL);
					assert(this.orderType() == Order.RETREATS);

					// create new position with SC's, Units (manual add)
					final Position pos = new Position(aDesc, this.map() );

					// The non-short-circuit | runs both copies. With || the units would be skipped
					// whenever centers changed.
					final boolean changed =
							pos.copyCentersWithCapture( this.position() ) |
							pos.copyImportantUnits( this.position(), aCountry, true );

					if(changed == true)
					{
						newpos = pos;
					}
				}
			}

			newpos.markComplete();
			return newpos;
		}
		catch(final PositionException e)
		{
			sLogger.error( this + " could not mark future position complete", e);
			// On failure, the phase's own position is returned, and the caller caches it as the
			// future position.
			return this.position();
		}
	}




	//////////////////////////////////// INNER TYPES ////////////////////////////////////

	/**
	 * Represents the type of Phase.
	 * @see dip.util.OrderedEnumeratedType
	 */
	public static final class Type extends OrderedEnumeratedType
	{
		private Type(final int aOrder, final String aCode, final String aDesc)
		{
			super(aOrder, aCode, aDesc);
		}


		/**
		 * Converts a string of the form "S", "F", "W" (and some others) into the corresponding Type.
		 * @param aInput String to parse into a Type
		 * @return The matching Phase Type, or <code>null</code> if the input can not be parsed
		 */
		public static Type parse(final String aInput)
		{
			// checks
			assert(aInput != null);
			assert(aInput.length() > 0);

			// convert; does not need to be fast
			final String s = aInput.toUpperCase().trim();

			// quick check
			if( s.equals("S") ) {
				return SPRING;
			}
			else if( s.equals("F") ) {
				return FALL;
			}
			else if( s.equals("W") ) {
				return WINTER;
			}

			// thorough check
			else if( s.equals("SPRING") ) {
				return SPRING;
			}
			else if( s.equals("FALL") ) {
				return FALL;
			}
			else if( s.equals("WINTER") ) {
				return WINTER;
			}
			// support some other syntax
			else if( s.equals("SPR") ) {
				return SPRING;
			}
			else if( s.equals("SUM") ) {
				// SUM maps to Spring and AUT maps to Fall.
				return SPRING;
			}	// summer = spring
			else if( s.equals("FAL") ) {
				return FALL;
			}
			else if( s.equals("AUT") ) {
				return FALL;
			}	// autumn = fall
			else if( s.equals("WIN") ) {
				return WINTER;
			}
			else
			{
				// unable to parse!
				return null;
			}
		}
	}
}
