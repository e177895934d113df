package dip.movegen;

import dip.eval.Evaluator;
import dip.map.Country;
import dip.phase.Phase;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.log4j.Logger;

/**
    A Searcher that performs a <em>totally random</em> search.
*/
public class RandomSearcher extends Searcher
{
    private static final Logger sLogger = Logger.getLogger(RandomSearcher.class);


    public RandomSearcher(Phase phase, Country ourCountry)
    {
        super( new Evaluator(phase, ourCountry) );
    }

    public List rawSearch()
        throws GenerationException
    {
        sLogger.debug(this+" starting random search");

        TentativeOrders orders = createOrders("random");
        Generator generator = createGenerator(orders);
        List possible;

        Random rand = new Random();
        PossibleOrder order;
        int r;

        // obtain a  possible order and pick it
        int maxiter = 100;

        // The pre-decrement allows at most 99 picks. maxiter reaches 0 only when every pick was
        // used, because the break leaves it positive.
        while(--maxiter > 0)
        {
            // Recomputed each pass, because adding an order changes what remains possible.
            possible = generator.possibleOrders();

            if(possible.isEmpty())
                break;

            r = rand.nextInt( possible.size() );
            order = (PossibleOrder)possible.get(r);

            // prefer other orders: pick once more for holds, disbands and waives
            if(order instanceof PossibleHold ||
                order instanceof PossibleDisband ||
                order instanceof PossibleWaive)
            {
                r = rand.nextInt( possible.size() );
                order = (PossibleOrder)possible.get(r);
            }

            sLogger.debug(this+" suggesting random "+order);
            orders.add( order );
        }

        if(maxiter == 0)
            sLogger.warn(this+" reached maximum iterations");

        // order is random, so we only have one result
        return Collections.singletonList(orders);
    }
}
