package dip.order;

/**
 *  Thrown when an error occurs when processing an order.
 */
public class OrderException extends Exception
{
    /**
     *  Thrown when an error occurs when processing an order.
     * 
     */
    public OrderException(String aMessage)
    {
        super(aMessage);
    }

    /**
     *  Thrown when an error occurs when processing an order.
     *
     */
    public OrderException(Exception aException)
    {
        super(aException);
    }

    /**
     *  Thrown when an error occurs when processing an order.
     * 
     */
    public OrderException(String aMessage, Exception aException)
    {
        // Keeps both the message and the cause, as markComplete does when it turns a
        // PositionException into an OrderException.
        super(aMessage, aException);
    }
}
