package dip.phase;

import dip.map.Country;
import dip.map.Map;
import dip.position.Position;

import java.util.Observable;

/**
 * For displaying a Phase, eg as an internal window.
 */
public abstract class PhaseView extends Observable
{
	/**
	 * Displays the phase through the future position seen by this country, which Phase caches per
	 * country.
	 */
	private final Phase mPhase;
	private final Country mOurCountry;



	/**
	 * Create a new PhaseView.
	 * @param phase Phase to view
	 * @param ourCountry Country we are looking at when displaying this Phase
	 */
	protected PhaseView(final Phase phase, final Country ourCountry)
	{
		assert(phase != null);
		assert(ourCountry != null);

		this.mPhase		= phase;
		this.mOurCountry = ourCountry;
	}



	/**
	 * Copy constructor; usually used to set a new view.
	 * @param other Other PhaseView object to copy from
	 */
	protected PhaseView(final PhaseView other)
	{
		// The copy shares the same Phase and Country objects.
		this( other.phase(), other.ourCountry() );
	}



	// directly accessable variables
	public Phase phase()
	{
		assert( this.mPhase != null );
		return this.mPhase;
	}


	public Country ourCountry()
	{
		assert( this.mOurCountry != null );
		return this.mOurCountry;
	}




	// convenience methods
	public Position position()
	{
		// Needs the phase's position to be complete, which futurePosition asserts.
		return phase().futurePosition( ourCountry() );
	}


	public Map map()
	{
		return phase().map();
	}
}
