/*
 * Reads and writes the orders of one OrderSet as plain text, one order per line. write emits each
 * order's short description followed by its failure codes. parseLine tokenizes a line against the
 * map, parses an order with a parser chosen by the set's order type, parses a result from the
 * remaining tokens, and adds both to the set. The tokenizer and order parser are built on the
 * first parseLine call and then reused, so the map and order type in effect at that call apply to
 * all later lines.
 */
package dip.order.io;

import dip.map.Map;
import dip.order.Order;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.Result;
import dip.order.ResultNote;
import dip.order.parse.AdjustmentOrderParser;
import dip.order.parse.MovementOrderParser;
import dip.order.parse.OrderParser;
import dip.order.parse.ResultParser;
import dip.order.parse.RetreatOrderParser;
import dip.order.parse.TokenList;
import dip.position.Position;
import dip.util.io.Format;
import dip.util.io.ParseException;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
*  Writes and parses OrderSets to and from Java Writer and BufferedReader
*  objects.
*  <p>
*  OrderTokenizer and OrderParser/ResultParser are created lazily.
*/
public class OrderFormat extends Format
{
    private final OrderSet mOrders;
    private OrderTokenizer tokenizer = null;
    private OrderParser orderparser = null;
    private ResultParser resultparser = null;
    
    
    // the logger
    private static final Logger sLogger = Logger.getLogger(OrderFormat.class);
    
    
    /**
     * Constructor
     */
    public OrderFormat(OrderSet aOrders)
    {
        assert aOrders != null;
        mOrders = aOrders;
    }
    
    
    /**
     * Gets the OrderSet being manipulated.
     */
    public OrderSet orders()
    {
        assert mOrders != null;
        return mOrders;
    }
    
    
    /**
     * Convenience method for orders().position()
     */
    protected Position position()
    {
        return orders().position();
    }
    
    
    /**
     * Convenience method for position().map()
     */
    protected Map map()
    {
        return position().map();
    }
    
    
    /**
     * Writes an OrderSet to a Java Writer object.
     */
    public void write(Writer out)
        throws IOException
    {
        assert out != null;
        
        // Each line is shortDesc followed by " *code" for each FAILED note; for example, an order
        // with two failed notes with codes A and B writes "desc *A *B" and then a newline. Notes
        // at other levels are not written.
        Iterator i = orders().iterator();
        while(i.hasNext())
        {
            Order order = (Order)i.next();
            out.write(order.shortDesc());
            Result result = orders().getResult(order);
            Iterator j = result.notes().iterator();
            while(j.hasNext())
            {
                ResultNote note = (ResultNote)j.next();
                if(note.level() == Result.FAILED)
                {
                    out.write(" *");
                    // a failure note is expected to have a known code
                    assert !note.code().equals("?");
                    out.write(note.code());
                }
            }
            
            out.write("\n");
        }
    }
    
    
    /**
     * Parses a single line, adding the orders and results to the
     * OrderSet.
     */
    public void parseLine (String aLine)
        throws ParseException
    {
        assert aLine != null;
        assert aLine.length() > 0;
        
        // create resources on first use
        if(tokenizer == null)
        {
            tokenizer = new OrderTokenizer(map());
        }
        // Chosen once from the order type: MOVES, RETREATS and BUILDS each get their own parser,
        // and any other type throws UnsupportedOperationException.
        if(orderparser == null)
        {
            if(orders().type() == Order.MOVES)
            {
                orderparser = new MovementOrderParser(position());
            }
            else if(orders().type() == Order.RETREATS)
            {
                orderparser = new RetreatOrderParser(position());
            }
            else if(orders().type() == Order.BUILDS)
            {
                orderparser = new AdjustmentOrderParser(position());
            }
            else
            {
                assert false: orders().type();
                throw new UnsupportedOperationException("unknown order type: " 
                                                        + orders().type());
            }
        }
        if(resultparser == null)
        {
            resultparser = new ResultParser();
        }
        
        
        // OrderExceptions raised while parsing or adding are rethrown as ParseException, so
        // callers handle one exception type; ParseExceptions thrown inside pass through unchanged.
        try
        {
            TokenList tokens = tokenizer.parse(aLine);
            Order order = orderparser.parse(tokens);
            if(order == null)
            {
                throw new ParseException("Unknown order: " + tokens);
            }
            
            Result result = new ResultParser().parse(order, tokens);
            
            // Tokens still left after both parsers mean trailing text that was not understood, so
            // the line is rejected before anything is added to the set.
            if(tokens.size() > 0)
            {
                throw new ParseException("Unknown result: " + tokens);
            }
            
            orders().addOrder(order, result);
        }
        catch(OrderException e)
        {
            throw new ParseException(e);
        }
    }
}
