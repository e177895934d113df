package dip.order;

import dip.map.Country;
import dip.map.Map;
import dip.map.Province;
import dip.position.Position;
import dip.position.PositionException;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 *  An OrderSet is a collection of Orders and corresponding Results.
 * 
 *  <p>We associate each Order with a Result when an Order is added via the
 *  addOrder() methods. When a result is being processed, addResult() is used.
 *  
 *  <p>An OrderSet is <i>Observable</i>.
 */
public abstract class OrderSet extends Observable
{
    // name of the orderset
    private final String mName;
    
    // Hard reference to the position used by the orders.
    // Orders must always refer to the same position, hence we
    // can use a hard reference.
    private final Position mPosition;
    
    // the enumeration that describes the Orders within this set.
    // must be MOVES, RETREATS, or BUILDS
    private final Order.Type mType;
    
    // Ordered Orders and Results
    private final ArrayList mAllOrders = new ArrayList();
    /**
     * Runs parallel to mAllOrders: the Result at index i always belongs to the Order at i, so
     * every add and remove must touch both lists at the same index. mProvOrders, below, maps a
     * province index to its current order.
     */
    private final ArrayList mAllResults = new ArrayList();
    
    // Orders for each province that contains a StdUnit.
    private final Order[] mProvOrders;
    
    // Whether this OrderSet has been marked complete
    private boolean mIsComplete;
    
    private static final Logger sLogger = Logger.getLogger(OrderSet.class);
    

    /**
     * The Position must already be complete, and every order in this set is checked against that
     * one Position.
     */
    protected OrderSet(String aName, Position aPosition, Order.Type aType)
    {
        assert aName != null;
        assert aName.length() > 0;
        assert aPosition != null;
        assert aPosition.isComplete();
        assert aType != null;
        
        mName       = aName;
        mPosition   = aPosition;
        mType       = aType;
        
        // One slot per map province, reached by Province.index(), so indexes must run from 0 to
        // provinces().size() - 1. A null slot means that province has no order.
        mProvOrders = new Order[map().provinces().size()];
    }
    
    /**
     *  Gets the name of this set of orders.
     *  
     *  @return the name of this OrderSet
     */
    public String name()
    {
    	assert mName != null;
    	assert mName.length() > 0;
        return mName;
    }
    
    
    
    /**
     *  The canonical representation of this object, in lowercase.
     * 
     * @return "orderset <orderset-name>"
     */
    public String toString()
    {
    	// Quoted so an empty or spaced name stays readable in exception and log messages.
    	StringBuffer s = new StringBuffer();
    	s.append("orderset \"");
    	s.append(name());
    	s.append("\"");
    	return s.toString();
    }
    
    /**
     *  Gets the Position used by this OrderSet.
     * 
     * @return the Position; never null.
     */
    public Position position()
    {
        assert mPosition != null;
        return mPosition;
    }
    
    /**
     *  Convienience method. Gets the Map used for this OrderSet.
     * 
     *  <br>Implementation detail: equivalent to <code>position().map()</code>.
     *  
     *  @return the Map; never null
     */
    public Map map()
    {
        return position().map();
    }
    
    
    /**
     *  Gets the Order type contained within, as per the Order static field.
     * 
     * @return <code>Order.BUILDS</code> or <code>Order.MOVES</code>, 
     * or <code>Order.RETREATS</code>
     */
    public Order.Type type()
    {
        assert mType != null;
        return mType;
    }
    
    
    /**
     *  Gets the number of Orders (equivalently, the number of Results) 
     *  in this OrderSet.
     *  
     *  @return the number of Orders/Results in this set.
     */
    public synchronized int count()
    {
        assert mAllOrders.size() == mAllResults.size();
        return mAllOrders.size();
    }
    
    /**
     * Gets an Iterator that iterates through Orders within this set.
     * 
     * @return the Iterator
     */
    public synchronized Iterator iterator()
    {
    	assert mAllOrders.size() == mAllResults.size();
     	// A read-only view of the live list, not a copy. It can't be used to remove orders, and
     	// the lock is released once it is returned.
     	return Collections.unmodifiableList(mAllOrders).iterator();
    }
    
    /**
     * Gets the number of orders for a specific country.
     * 
     * @param aCountry the country for the orders; must not be <code>null</code>
     * @return the number of orders
     */
    public synchronized int count(Country aCountry)
    {
        assert aCountry != null;
        int count = 0;
        
        Iterator i = iterator();
        while(i.hasNext())
        {
            Order order = (Order) i.next();
            
            // Countries are compared by identity, so the same Country instance must be passed in.
            if(order.country() == aCountry)
            {
                ++count;
            }
        }
        
        return count;
    }
    
    
    /**
     *  Gets the Order at <code>index</code>.
     *  
     * @param index  an order index. It must <code>0 <= index < count()</code>
     * @return the Order
     */
    public synchronized Order getOrder(int index)
    {
        assert mAllOrders.size() == mAllResults.size();
        return (Order) mAllOrders.get(index);
    }
    
    
    /**
     * <p>Gets the Order for a specified Province. If there is no order
     * for the Province, <code>null</code> is returned.
     * 
     * <p><i>Implementation detail</i>: This operation is constant time.
     * 
     * @param aProvince a Province
     * @return the Order for that province, or <code>null</code> if 
     * the <code>aProvince</code> does not contain a unit or if
     * it does not contain an order.
     */
    public synchronized Order getOrder(Province aProvince)
    {
        assert aProvince != null;
        // Orders whose province() is null are never stored in this table, so they can't be found
        // here.
        Order order = mProvOrders[aProvince.index()];
        
        if(order != null)
        {
            assert mAllOrders.contains(order);
        }
        
        return order;
    }
    
    /**
     *  Gets the Result at <code>index</code>.
     *  
     * @param index  a result index. It must be <code>0 <= index < count()</code>
     * @return a Result, which is never <code>null</code>.
     */
    public synchronized Result getResult(int index)
    {
        assert mAllOrders.size() == mAllResults.size();
        Result result = (Result) mAllResults.get(index);
        assert result.order() == mAllOrders.get(index);
        return result;
    }
    
    /**
     * Gets the Result for a specified Order. If the Order does
     * not exist in this OrderSet, <code>null</code> is 
     * returned.
     * 
     * <p><i>Implementation detail</i>: This operation is O(n).
     * 
     * @param aOrder the Order to find
     * @return the Result of the Order, or <code>null</code> if the 
     * order does not exist.
     */
    public synchronized Result getResult(Order aOrder)
    {
        assert aOrder != null;
        assert mAllOrders.size() == mAllResults.size();
        
        // Matches by identity (==), not equals(), so an equal but distinct Order yields null.
        for(int i = 0; i < mAllOrders.size(); ++i)
        {
            if(mAllOrders.get(i) == aOrder)
            {
                Result result = getResult(i);
                assert result.order() == aOrder;
                return result;
            }
        }
        return null;
    }
    
    
    /**
     * Adds an order to this OrderSet, after ensuring validity:
     * <ul>
     * <li>the order has not been marked complete
     * <li>the order is of the correct type.
     * <li>the Result is not <code>null</code>
     * </ul>
     * 
     * <p>If the order applies to a specific province and there is an
     * order already for that province, then the previous Order is
     * <i>replaced</i> by aOrder.
     * 
     * <p>After an Order has been added, notifyObservers() is issued with an
     * argument of the added Order.
     * 
     * @param aOrder   a valid order
     * @param aResult  the Result for that order; must not be <code>null</code>
     * 
     * @throws OrderException  if adding the order was illegal.
     */
    public void addOrder(Order aOrder, Result aResult) throws OrderException
    {
        assert aOrder != null;
        assert aResult != null;
        assert aResult.order() == aOrder;



        // critical section: markComplete holds the same lock
        synchronized(this)
        {
            // ensure we're not complete
            if(isComplete())
            {
                throw new OrderException(this + " has been marked complete");
            }
            
            // ensure we're the correct type
            if(aOrder.type() != type())
            {
                throw new OrderException(this + " wrong type: " + aOrder);
            }
            
            Province prov = aOrder.province();
            
            // delete any old orders from this list
            if(prov != null)
            {
                Order oldorder = mProvOrders[prov.index()];
                
                if(oldorder != null)
                {
                    // The old order and its Result are removed at the same index, so the lists
                    // stay aligned. The new order goes to the end, so replacing an order moves it
                    // to last place in iteration.
                    int index = mAllOrders.indexOf(oldorder);
                    assert index != -1;
                    mAllOrders.remove(index);
                    mAllResults.remove(index);
                    assert mAllOrders.size() == mAllResults.size();
                    
                    mProvOrders[prov.index()] = null;
                }
            }
            
            // add ourselves...
            mAllOrders.add(aOrder);
            mAllResults.add(aResult);
            assert mAllOrders.size() == mAllResults.size();
            
            // perform result only checks
            ResultNote note = aOrder.checkValid(position());
            if(note != null)
            {
                aResult.addNote(note);
            }
            
            // set up two-way binding when we have a province order
            if(prov != null)
            {
                assert mProvOrders[prov.index()] == null;
                mProvOrders[prov.index()] = aOrder;
            }
        } // end critical section
        
        // notify observers
        sLogger.debug(this + " added: " + aOrder + ": notifying " + this.countObservers() + " observers");
        // Observable ignores notifyObservers() unless setChanged() comes first. Observers run
        // after the lock above has been released.
        setChanged();
        notifyObservers(aOrder);       
    }
    
    
    /**
     *  Adds an Order and a Result note to this OrderSet.
     *  
     * @see #addOrder(Order, Result) for additional detail.
     * 
     * @param aOrder an order; must not be <code>null</code>
     * @param aNote  a result note; must not be <code>null</code>
     * @throws OrderException  if adding the order was illegal
     */
    public void addOrder(Order aOrder, ResultNote aNote) throws OrderException
    {
        assert aOrder != null;
        assert aNote != null;
        
        Result result = new Result(aOrder);
        result.addNote(aNote);
        addOrder(aOrder, result);
    }
    
    
    /**
     *  Adds an Order and automatically creates a Result.
     * 
     * @see #addOrder(Order, Result) for additional detail.
     * 
     * @param aOrder an order; must not be <code>null</code>
     * @throws OrderException  if adding the order was illegal
     */
    public void addOrder(Order aOrder) throws OrderException
    {
        assert aOrder != null;
        addOrder(aOrder, new Result(aOrder));
    }
    
    /**
     * <p>Adds a ResultNote to an existing Order. If the Order is not present
     * in the OrderSet, an OrderException will be thrown.
     * 
     * <p>After the note has been added, notifyObservers() is issued 
     * with an argument of the updated Order.
     * 
     * @param aOrder an Order; it must be present in OrderSet
     * @param aNote  the ResultNote to add
     * @throws OrderException if <code>aOrder</code> does not exist in 
     * this OrderSet.
     */
    public void addResult(Order aOrder, ResultNote aNote) throws OrderException
    {
        assert aOrder != null;
        assert mAllOrders.size() == mAllResults.size();
        
        // Unlike addOrder, this doesn't check isComplete(), so notes can still be added to a
        // completed set. Only orders already in the set can get a note.
        Result result = getResult(aOrder);
        if(result == null)
        {
            throw new OrderException(this + " unknown order: " + aOrder);
        }
        
        assert aNote != null;
        result.addNote(aNote);
        
        // notify observers
        sLogger.debug(this + " updated: " + aOrder + ": notifying " + this.countObservers() + " observers");
        setChanged();
        notifyObservers(aOrder); 
    }
    
    
    /**
     * Tests whether or not this OrderSet has been marked complete.
     * 
     * Implementation note: this method is non-synchronized.
     * 
     * @return whether or not the OrderSet is complete
     */
    public boolean isComplete()
    {
        return mIsComplete;
    }
    
    /**
     *  <p>Marks this OrderSet as complete. An OrderException will be thrown
     *  if the Position is incomplete or has no orders.
     * 
     * <p>If this object has already been marked complete, nothing is done.
     * 
     * @throws OrderException if the Position is incomplete or there are no orders
     */
    public synchronized void markComplete() throws OrderException
    {
    	// Calling this again on a completed set does nothing and can't throw.
    	if(isComplete())
    	{
    		return;
    	}
    	
        try
        {
            // The Position is marked complete first. If the no-orders check below then throws, the
            // Position stays complete and this set doesn't.
            position().markComplete();
        }
        catch(PositionException aException)
        {
            throw new OrderException("Incomplete position", aException);
        }

        if(count() == 0)
        {
            throw new OrderException(this + " has no orders");
        }
       
        // Note: we do NOT check all orders here - that is
        // done in addOrder() as that has the advantage of
        // letting us scream sooner, rather than letting
        // the issue hang over and surface in some completely
        // different location.
        
        mIsComplete = true;
        sLogger.debug(this + " has been marked complete");
    }
    

    /**
     *  Determines whether or not this OrderSet equals another Object;
     *  the OrderSet <i>must</i> be marked complete and o must be
     *  an OrderSet of the same class.
     *  
     *  <p>The OrderSet type, Position's, and Orders must be equal.
     * 
     * @param o the object to compare against
     * @return true if o equals this
     */
    public boolean equals(Object o)
    {
        if(o == null)
        {
            return false;
        }
        
        // Needs the exact same class, so a MovementOrderSet never equals a RetreatOrderSet, even
        // when both are empty.
        if (o.getClass() != this.getClass())
        {
            return false;
        }

        assert isComplete();
        OrderSet other = (OrderSet) o;
        assert other.isComplete();
        
        // Positions are compared by identity, not by content.
        if(position() != other.position())
        {
            return false;
        }
        
        if(type() != other.type())
        {
            return false;
        }
        
        // Compares only the per-province slots. Orders with no province are not in these slots.
        Iterator i = map().provinces().iterator();        
        while(i.hasNext())
        {
            Province prov = (Province) i.next();
            
            // Every order stored by province must be an AbstractOrder, or this cast throws
            // ClassCastException.
            AbstractOrder order1 = (AbstractOrder) getOrder(prov);
            AbstractOrder order2 = (AbstractOrder) other.getOrder(prov);
            
            if(order1 == null)
            {
                if(order2 != null)
                {
                    return false;
                }
                else
                {
                    continue;  // both null, okay
                }
            }
            
            if(!order1.equals(order2))
            {
                return false;
            }
        }
        
        assert count() == other.count();


        return true;
    }
    
    /**
     * Generates default orders for a Country.
     * 
     * @param aCountry a Country
     * @throws OrderException if unable to create the orders. If defensive programming
     * is used, this exception should not occur.
     */
    public abstract void createDefaultOrders(Country aCountry) throws OrderException;
    
    
    /**
     *  Prints all orders in this OrderSet in a friendly way suitable
     *  for reading by humans. The following sample output is provided for illustrative
     *  purposes only:
     *  
     * <pre>  A Ber S F Bal-Prussia       Success
     *  A Prussia-Silesia            Success.
     *  F Bal-Prussia                Bounced.
     *  A Ruhr-Burgundy              Bounced.  
     *  A Burgundy S Munich          Invalid result
     *  A Munich-Ruhr                Success
     *  F Kiel-Belgium               Cut.  Dislodged
     *  A Paris S F Kiel             Not specified
     *  A Marseilles-Burgundy        Success
     *  F Western Med S Tunis        Success
     *  A Piedmont S A Marseilles    Not specified
     *  A Venice S A Trieste-Piedmont    Void
     *  F Trieste-Venice/Alb         Success.  Army Piedmont dislodged
     *  F Tunis-Western Med S Ionian Sea    Cut.
     *  F Adriatic Sea S F Venice    Not specified
     *  F Ionian Sea S A Clyde-Liverpool  
     *  A Clyde-Liverpool   Success</pre>
     *  
     * @param out an output stream; must not be <code>null</code>
     * @param orderIndent  the number of characters to indent the order short description
     * @param resultIndent the number of characters to indent the result short description; 
     * should be greater than the order indent.
     */
    public synchronized void printOrders(PrintStream out, int orderIndent, int resultIndent)
    {
    	assert out != null;
    	assert orderIndent >= 0 : orderIndent;
    	assert resultIndent >= orderIndent : resultIndent;
    	
		// Example: orderIndent 2, resultIndent 30, short desc "A Munich-Ruhr" (13 chars). col = 2
		// + 13 + 2 = 17, then 13 spaces reach column 30. A longer desc gets no padding past the
		// two spaces.
		for(int i = 0; i < count(); ++i)
		{
			int col;
			for(col = 0; col < orderIndent; ++col)
			{
				out.print(' ');
			}
			
			String os = getOrder(i).shortDesc();
			out.print(os);
			col += os.length();
			
			out.print("  ");
			col += 2;

			while(col < resultIndent)
			{
			    out.print(' ');
			    ++col;
			}
			
			out.println(getResult(i).longDesc());
			
		}
    }
    
    /**
     *  Equivalent to <code>printOrders(out, 0, 0)</code>.
     * 
     * @see #printOrders(PrintStream, int, int) for an explanation
     * of the output format.
     * 
     * @param out  the output stream.
     */
    public void printOrders(PrintStream out)
    {
        // With both indents 0, each line is the short desc, two spaces, then the Result's long
        // description.
        printOrders(out, 0, 0);
    }
    
}
