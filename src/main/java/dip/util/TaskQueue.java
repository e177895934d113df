package dip.util;

import java.util.LinkedList;
import java.util.Observable;

import org.apache.log4j.Logger;

/**
 * A queue/thread or tasks to execute in the background.
 * <p>
 * This class <b>singleton</b>, one instance of which is obtained by
 * the static method <code>instance()</code>.
 * 
 * <p>
 * Tasks are implemented as the <code>Runnable</code> interface, and
 * are added to the queue via <code>add()</code>. Methods such as
 * <code>pendingCount()</code> are provided, so that users may see
 * the number of tasks queued.
 *
 */
public class TaskQueue extends Observable {

    // Logger
    private static final Logger sLogger = Logger.getLogger(TaskQueue.class);

    /**
     * Created in the static initializer, so it exists as soon as the class is loaded.
     */
    private static final TaskQueue sInstance;
    
    // --
    private final LinkedList mTaskList;  // not synchronized

    /**
     * Read and written only while holding this queue's monitor.
     */
    private Runnable mActiveTask; // synchronized
    
    /**
     * Guarded by the WorkThread class object, not by this queue, and that lock is shared by every
     * TaskQueue.
     */
    private WorkThread mThread; // synchronized
    
    /*
     ***********************************************************************
     Construction
     ***********************************************************************
     */
    static {
	sInstance   = new TaskQueue();
    }

    public TaskQueue() {
        mTaskList = new LinkedList();
				
	mActiveTask = null;

	mThread = null;
    }

    /**
     * The <b>singleton</b> instance accessor for the TaskQueue.
     */
    public static TaskQueue instance() { return sInstance; }
    
    /*
     ***********************************************************************
     Task Management
     ***********************************************************************
     */

    /**
     * Adds a <code>Runnable</code> task to the queue for background
     * execution. If no execution thread is active, a new one
     * is started.
     *
     * @param aTask a <code>Runnable</code> object, assumed to
     * be in a stopped state
     */
    public void add( Runnable aTask ) {
	assert(aTask != null);
	
	// LinkedList is not thread-safe; every access to mTaskList holds this queue's monitor.
	synchronized (this) {
	    mTaskList.addLast( aTask );
	}
            
	// Observers are notified outside the lock, on the thread that called add().
	setChanged();
	notifyObservers();
            
	// start the thread
	synchronized (WorkThread.class) {
	    
	    // At most one worker per queue. If one is already running, it picks the new task off the
	    // list.
	    if ( mThread == null ) {
		mThread = new WorkThread();
		sLogger.debug("Starting task thread: " + mThread );
		mThread.start();
	    }
	}
            
    }
	
    private class WorkThread extends Thread {
	
	/**
	 * The loop ends when the list is empty or the thread is interrupted; mThread is then cleared
	 * so the next add() starts a new worker.
	 */
	public void run() {
	    
	    // while the queue is not empty
	    while (pendingCount() > 0 && !Thread.currentThread().isInterrupted()) {
		
		// get the next task
		synchronized (TaskQueue.this) { // "this" is TaskQueue's semaphore
		    // removeFirst after addLast gives first-in, first-out execution.
		    mActiveTask = (Runnable) mTaskList.removeFirst();
		}
		sLogger.debug("Starting task: " + mActiveTask );
		// These notifications arrive on the worker thread, not on the thread that added the task.
		setChanged();
		notifyObservers();
		
		// run the task
		try {
		    // Exceptions and AssertionError are logged and the loop continues; any other Error
		    // ends the worker.
		    mActiveTask.run();
		}
		catch ( Exception ex ) {
		    // catch exceptions here so that the failed task
		    // is moved off the work queue
		    sLogger.error("Aborted task: " + mActiveTask, ex);
		} catch ( AssertionError aex) {
		    sLogger.error("Aborted task: " + mActiveTask, aex);
		}
		sLogger.debug("Completed task: " + mActiveTask );
		
		// Cleared so isBusy() reports only queued tasks once this one finishes.
		synchronized (TaskQueue.this) { mActiveTask = null; }
		setChanged();
		notifyObservers();
		
		// yield to other threads for a bit
		// this allows for other threads to do work here
		Thread.yield();
	    } // while
            
	    // nothing more to do
	    sLogger.debug("Tasks completed; stopping thread");
	    // mThread is cleared under the same lock add() uses to test it.
	    synchronized (WorkThread.class) {
		assert(mThread == this);
		mThread = null;
		// A task added after the loop's last check saw this thread still set, so add() started
		// none: start a worker for it here.
		if (pendingCount() > 0 && !isInterrupted()) {
		    mThread = new WorkThread();
		    mThread.start();
		}
	    }
	} // run()
	
    } // WorkThread

    /**
     * Returns true if the task queue has active background tasks.
     * @return <code>true</code> if there are background tasks active
     */
    public synchronized boolean isBusy() {
	// Busy while a task runs or any task is waiting.
	return ( mActiveTask != null || !mTaskList.isEmpty() );
    }
    
    /**
     * Returns the number of pending tasks in the queue.
     * @return the number of pending tasks in the queue
     */
    public synchronized int pendingCount() {
	return mTaskList.size();
    }
    
    /**
     * Gets desc for active task. If the task is not derived
     * from the <code>Task</code> interface, then this method
     * returns <code>null</code>.
     * @return description for active task or <code>null</code>
     * if the <code>Task</code> interface is not implemented,
     * or if no active task
     */
    public synchronized String activeTaskDesc() {

	// Only tasks implementing Task supply a description.
	if ( mActiveTask == null ) {
	    return null;
	} else if ( mActiveTask instanceof Task ) {
	    return ((Task) mActiveTask).desc();
	} else {
	    return null;
	}
    }
    
    /**
     * Gets a short string to represent the status of
     * active tasks.
     * 
     * @return a descriptive <code>String</code>
     */
    public synchronized String statusDesc() {
	// The nested calls re-enter the same monitor, so the result is one consistent snapshot.
	// Example: "Busy: Loading (3 pending)".
	if (!isBusy()) {
	    return "Idle";
	}
			
	StringBuffer s = new StringBuffer();
	s.append("Busy");
			
	if (activeTaskDesc() != null) {
	    s.append(": ");
	    s.append(activeTaskDesc());
	}
			
	if (pendingCount() == 1) {
	    s.append(" (one pending)");
	} else if (pendingCount() > 1) {
	    s.append(" (");
	    s.append(pendingCount());
	    s.append(" pending)");
	}
		
	return s.toString();
    }
}
