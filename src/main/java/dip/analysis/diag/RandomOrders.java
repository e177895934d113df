/*
 * Produces random orders for our country with a RandomSearcher and stores them directly in the
 * inherited mOrders field instead of going through an evaluator.
 */
package dip.analysis.diag;

import dip.analysis.OrderAnalysis;
import dip.movegen.GenerationException;
import dip.movegen.RandomSearcher;

import org.apache.log4j.Logger;

/**
 *  Random orders
 */
public class RandomOrders extends OrderAnalysis
{

	public String shortName()
	{
		return "Random";
	}


	public String longName()
	{
		return "Random Orders";
	}


	public boolean calculate()
	{
		try
		{
			mOrders = new RandomSearcher(phase(), ourCountry()).simpleSearch();
		}
		catch (GenerationException t)
		{
			// A generation failure is logged and reported as false rather than propagated.
			sLogger.warn(this + " could not generate orders", t);
			return false;
		}

		return true;
	}

	// static logger
	private static final Logger sLogger = Logger.getLogger(RandomOrders.class);

}
