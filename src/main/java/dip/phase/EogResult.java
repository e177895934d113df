package dip.phase;

import dip.map.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulates the result of a finished Phase Sequence.<br>
 * Immutable.
 */
public class EogResult
{
	/**
	 * Holds at least one country. Exactly one means a solo, and more than one means a draw.
	 */
	private final List mCountries;


	/**
	 * Solo.
	 */
	public EogResult(final Country soloWinner)
	{
		assert(soloWinner != null);
		this.mCountries	= Collections.singletonList(soloWinner);
	}


	/**
	 * Draw.
	 */
	public EogResult(final List drawers)
	{
		assert(drawers != null);
		// A one-element draw list is reported by isSolo as a solo.
		assert(drawers.size() > 0);

		// The list is copied, so later changes to the caller's list do not affect this result.
		this.mCountries = Collections.unmodifiableList( new ArrayList(drawers) );
	}



	/**
	 * Check if this a solo.
	 * @return <code>true</code> if this is a solo
	 */
	public boolean isSolo()
	{
		assert(this.mCountries.size() >= 1);
		return (this.mCountries.size() == 1);
	}


	/**
	 * Check if this is a draw.
	 * @return <code>true</code> if this is a draw
	 */
	public boolean isDraw()
	{
		assert(this.mCountries.size() >= 1);
		return (this.mCountries.size() > 1);
	}


	/**
	 * Get winning countries. Cannot be empty.
	 */
	public List countries()
	{
		assert(this.mCountries.size() >= 1);
		return this.mCountries;
	}


	/**
	 * Determines if the given country is one of the winners of this result.
	 * @param country Country to check
	 * @return <code>true</code> if the given country is among the winners of the game
	 */
	public boolean isWinner(final Country country)
	{
		assert(country != null);
		return this.mCountries.contains(country);
	}



	//////////////////////////////////// STRING METHODS ////////////////////////////////////

	/**
	 * Short description for display in space-constrained areas.
	 * @return Summary of result
	 */
	public String shortDesc()
	{
		if( isSolo() )
		{
			final Country solo = (Country)countries().get(0);
			return solo.possessiveName() + " Solo!";
		}
		else
		{
			// For example, three drawing countries give "3-way draw".
			return countries().size() + "-way draw";
		}
	}


	/**
	 * Long description.
	 * @return Fully-qualified summary of result
	 */
	public String longDesc()
	{
		if( isSolo() )
		{
			final Country solo = (Country)countries().get(0);
			return solo.possessiveName() + " Solo!";
		}
		else
		{
			final StringBuffer s = new StringBuffer();

			for(final Iterator i = countries().iterator(); i.hasNext(); )
			{
				final Country country = (Country)i.next();
				s.append( country.fullName() );
				// Every name is followed by a space, so the text reads "A B draw".
				s.append(" ");
			}

			s.append("draw");
			return s.toString();
		}
	}


	public String toString()
	{
		return shortDesc();
	}
}
