/*
 * Shows, as one tab per entry, the analyses of a single type for one country taken from a game
 * phase's analysis list, and keeps those tabs in step with that list. display() moves the list
 * observer from the old phase's list to the new one and rebuilds at once. Later list changes reach
 * the observer and are handed to the Swing event thread, where doUpdate rebuilds every tab.
 * getTitle then describes what the tabs show.
 */
package dip.game.gui;

import dip.analysis.Analysis;
import dip.analysis.AnalysisList;
import dip.game.GamePhase;
import dip.map.Country;
import dip.util.gui.SwitchableView;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

class AnalysisView extends SwitchableView
{
	private final Analysis.Type mDisplayedType;
	private GamePhase mDisplayedPhase = null;
	private Country mDisplayedCountry	= null;
	private final JTabbedPane mTabPane;
	
	
	// listens for List updates and rebuilds
	private final Observer mListObserver = new Observer()
	{
		public void update(Observable o, Object arg)
		{
			assert(o == mDisplayedPhase.analysis()) : o;	// correct object?
			sLogger.debug("Received analysis list update: " + arg);
			
			// The rebuild is queued on the event thread because doUpdate changes Swing components
			// and asserts that it runs there.
			SwingUtilities.invokeLater(mDelayedUpdate);
		}
	};
	
	// for mListObserver
	private final Runnable mDelayedUpdate = new Runnable()
	{
		public void run()
		{
			doUpdate();
		}
	};
	
	
	/** Creates an AnalysisView for the specified analysis type. */
	public AnalysisView(Analysis.Type aType)
	{
		assert(aType != null);
		
		mDisplayedType = aType;
		
		mTabPane = new JTabbedPane();
		mTabPane.setFont(mTabPane.getFont().deriveFont(Font.PLAIN));
		add(mTabPane);
	}
	
	/** Configures the view to display the specified phase and country */
	public void display(GamePhase aNewPhase, Country aNewCountry)
	{
		// Detaches from the previous phase's list first, so changes to that list stop triggering
		// rebuilds of this view.
		if(mDisplayedPhase != null)
		{	// remove listener from phase's list
			mDisplayedPhase.analysis().deleteObserver(mListObserver);
			mDisplayedPhase = null;
		}
		
		assert(aNewPhase != null);
		mDisplayedPhase = aNewPhase;
		
		// add listener to the phase's list
		mDisplayedPhase.analysis().addObserver(mListObserver);
		
		mDisplayedCountry = aNewCountry;
		
		// Calls doUpdate directly, so display itself must run on the event thread.
		doUpdate();
	}
	
	private void doUpdate()
	{
		assert(SwingUtilities.isEventDispatchThread());
		
		// get current tab, so we can reselect it later
		String curtab = null;
		
		if(mTabPane.getTabCount() > 0)
		{
			// The selected tab is remembered by its title, so after the rebuild an analysis with
			// the same short name is selected again.
			curtab  = mTabPane.getTitleAt(mTabPane.getSelectedIndex());
			mTabPane.removeAll();
		}
		
		// build tabs from information in the AnalysisList
		AnalysisList list = mDisplayedPhase.analysis();
		
		// Holds the list's monitor while iterating, excluding any other code that synchronizes on
		// the same list.
		synchronized(list)
		{
			Analysis analysis;
			
			for(Iterator i = list.iterator(); i.hasNext();)
			{
				analysis = (Analysis) i.next();
				
				if(analysis.type() == mDisplayedType)
				{
					// Countries are compared by identity; a null displayed country matches only
					// analyses whose ourCountry() is null.
					if(analysis.ourCountry() == mDisplayedCountry)
					{
						JPanel panel = new JPanel(new BorderLayout());
						panel.add(analysis.getDisplayWnd());
						mTabPane.addTab(analysis.shortName(), panel);
						
						if(curtab != null && curtab.equals(analysis.shortName()))
						{
							mTabPane.setSelectedComponent(panel);
						}
					}
				}
			}
		}
		
		// Hides the tab pane when no analysis matched, leaving the title to explain why.
		mTabPane.setVisible(mTabPane.getTabCount() > 0);
	}
	
	
	public String getTitle()
	{
		assert(mDisplayedType != null);
		assert(mDisplayedPhase != null);
		
		// With no tabs, and a country that is not alive in this phase's position, the title
		// reports that country as deceased.
		if(mTabPane.getTabCount() == 0 && mDisplayedCountry != null &&
				mDisplayedPhase.position().isAlive(mDisplayedCountry) == false)
		{	// empty!
			return mDisplayedCountry.fullName() +
					" is deceased in " + mDisplayedPhase.date().shortDesc();
		}
		else
		{
			StringBuffer s = new StringBuffer();
			
			// With no tabs the title gains a "No " prefix; a null country gives "No Overall", then
			// the type's description, " Analysis for " and the date's short description.
			if(mTabPane.getTabCount() == 0)
			{
				s.append("No ");
			}
			
			s.append((mDisplayedCountry != null)?mDisplayedCountry.possessiveName():"Overall");
			s.append(" ");
			s.append(mDisplayedType.desc());
			s.append(" Analysis for ");
			s.append(mDisplayedPhase.date().shortDesc());
			
			return s.toString();
		}
	}
	
	
	
	// ===================================================================
	// Logging stuff
	// ===================================================================
	
	private static final Logger sLogger	= Logger.getLogger(AnalysisView.class);
	
}
