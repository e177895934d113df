/*
 * Wraps a Situation as a Session. The session name is the situation's display name, and its window
 * is a SituationWnd. On show the session adds the window's custom menus, and on hide it removes
 * all temporary menus.
 */
package dip.gui;

import dip.tactics.Situation;
import dip.tactics.gui.SituationWnd;
import dip.util.gui.Session;
import dip.util.gui.SwingApplication;

import javax.swing.JComponent;

/**
 * A tactical situation session
 *
 */

class SituationSession extends Session
{
    private final Situation mSituation;
    
    public SituationSession(final Situation situation) {
        assert(situation != null);
        mSituation = situation;
    }
    
    public Situation situation() {
       assert(mSituation != null);
       return mSituation;
    }
    
    public String name() {
        return situation().displayName();
    }
    
    protected JComponent createWindow() {
        return new SituationWnd(situation());
    }
    
    private SituationWnd situationWindow() {
        // The cast relies on createWindow having produced the window returned by getWindow.
        return (SituationWnd)getWindow();
    }
    public void onShow() {
        situationWindow().addCustomMenus();
    }
    
    public void onHide() {
        SwingApplication.removeAllTempMenus();
    }
}
