/*
 * Keeps a single order set for the thought, starting from one the phase creates under the
 * thought's description. The subclass replaces that set with validated, completed orders. Each
 * replacement refreshes the order table model if it exists, adds a line to the on-screen log and
 * notifies observers with the new set. The analyze helper logs an analysis request and runs it
 * synchronously through AnalysisManager. The display is a tabbed pane with an Orders table and a
 * Log tab.
 */
package dip.bot;

import dip.analysis.Analysis;
import dip.analysis.AnalysisManager;
import dip.analysis.Parameters;
import dip.game.GamePhase;
import dip.map.Country;
import dip.movegen.TentativeOrders;
import dip.order.OrderException;
import dip.order.OrderSet;
import dip.order.gui.OrderSetModel;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

/**
 * A Thought object that has a single orderset,
 * will spawn analyses.
 */

public abstract class TypicalThought extends Thought
{
	private OrderSet mOrders 				= null;
	private JTabbedPane mMainDisplayWnd 	= null;
	private OrderSetModel mOrderModel 		= null;
	private JComponent mOrderDisplayWnd 	= null;
	private JTextArea mLogTextWnd 			= null;

	private static final Logger sLogger		= Logger.getLogger(TypicalThought.class);

	public TypicalThought(Player aPlayer, Country aCountry, GamePhase aPhase)
	{
		super(aPlayer, aCountry, aPhase);

		// desc() can be used here because the superclass constructor has already stored the
		// country and phase.
		mOrders = phase().createOrderSet(desc());
	}

	public OrderSet getOrders()
	{
		assert mOrders != null;
		return mOrders;
	}


	public synchronized void setOrders(OrderSet aNewOrders) throws ThinkException
	{
		assert aNewOrders != null;

		// validate
		if(aNewOrders.position() != phase().position())
		{
			throw new ThinkException(this +
				": invalid position: " + aNewOrders);
		}
		if(aNewOrders.type() != phase().orderType())
		{
			throw new ThinkException(this +
				": invalid order type: " + aNewOrders);
		}

		try
		{
			aNewOrders.markComplete();
		}
		catch(OrderException e)
		{
			// An OrderException from markComplete is rewrapped, and mOrders keeps its previous
			// value.
			throw new ThinkException("incomplete orders", e);
		}

		// set
		mOrders = aNewOrders;
		// The model only exists once the Orders tab has been built. Before that, a later model
		// picks up the new set through getOrders.
		if(mOrderModel != null)
		{
			mOrderModel.setOrders(aNewOrders);
		}

		// suggest
		updateLog("Suggesting: " + aNewOrders.name());

		sLogger.debug(this + " orders changed: " +
				"notifying " + countObservers() + " observers");

		setChanged();
		notifyObservers(aNewOrders);

	}



	public void setOrders(TentativeOrders newOrders) throws ThinkException
	{
		assert newOrders != null;

		// Completeness is only asserted here. Either way, the real orders still pass through
		// markComplete in the other overload.
		assert newOrders.isComplete();

		setOrders(newOrders.realOrders());
	}


	protected void updateLog(String aText)
	{
		assert aText != null;

		sLogger.debug(this + " logs: " + aText);

		// getLogWnd creates the text area on first use, so logging works even before any display
		// window has been requested.
		getLogWnd().append(aText);
		getLogWnd().append("\n");
	}


	// helper function which generates an analysisrequest, runs it synchronously
	// , and logs the result
	protected Analysis analyze(Class anAnalysisClass, Parameters aParameters, boolean required)
	{
		assert anAnalysisClass != null;
		assert aParameters != null;

		// log
		{
			// Strips the package prefix, so a class named a.b.Threat is logged as "Threat".
			String name = anAnalysisClass.getName();
			int pos = name.lastIndexOf('.');
			if ( pos != -1 )
			{
				name = name.substring(pos + 1);
			}

			StringBuffer s = new StringBuffer();
			s.append("Analyzing: ");
			s.append(name);
			if (aParameters.otherCountry() != null)
			{
				s.append(" vs ");
				s.append(aParameters.otherCountry().fullName());
			}

			updateLog(s.toString());
		}

		// do
		Analysis analysis = AnalysisManager.create(anAnalysisClass, aParameters);

		// log
		if (analysis == null && required)
		{
			String name = anAnalysisClass.getName();
			int pos = name.lastIndexOf('.');
			if ( pos != -1 )
			{
				name = name.substring(pos + 1);
			}
			updateLog("ERROR: required " + name + " analysis failed");
			sLogger.warn(this + " required analysis "
					+ anAnalysisClass.getName() + " was not generated when expected");
			return null;
		}

		return analysis;
	}



	protected synchronized JComponent createDisplayWnd()
	{
		// This runs once, through getDisplayWnd's lazy creation; a second call would fail this
		// assertion.
		assert mMainDisplayWnd == null;

		mMainDisplayWnd = new JTabbedPane();
		// Uses a plain, non-bold variant of the pane's default font for the tab titles.
		mMainDisplayWnd.setFont( mMainDisplayWnd.getFont().deriveFont(Font.PLAIN) );

		mMainDisplayWnd.addTab("Orders", createOrdersDisplayWnd());

		// create log display window
		mMainDisplayWnd.addTab("Log", new JScrollPane(getLogWnd()));

		return mMainDisplayWnd;
	}


	private JComponent createOrdersDisplayWnd()
	{
		if(mOrderModel == null)
		{
			mOrderModel = new OrderSetModel(getOrders());
		}

		if(mOrderDisplayWnd == null)
		{
			mOrderDisplayWnd = new JScrollPane(new JTable(mOrderModel));
		}

		return mOrderDisplayWnd;
	}


	protected synchronized JTextArea getLogWnd()
	{

		if(mLogTextWnd == null)
		{
			mLogTextWnd = new JTextArea();
			mLogTextWnd.setEditable(false);

			// Seeds the log with a first line such as "X is thinking...", using the player's
			// toString, which is its name.
			mLogTextWnd.append(player() + " is thinking...\n");
		}

		return mLogTextWnd;
	}

}
