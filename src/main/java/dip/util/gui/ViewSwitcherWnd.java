package dip.util.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * This class permits switching from one <code>SwitchableView</code> instance
 * to another. Whenever a new SwitchableView is added, the current SwitchableView's
 * getViewToolBar() toolbar is removed and the new SwitchableView's toolbar is added.
 * 
 * <p>This class also includes an optional <i>title bar</i>, though the getTitleLabel()
 * method can return a JLabel in any location, such as the <code>JFrame</code> title.
 * 
 * <p>This class also includes an optional <i>main toolbar</i>, that appears to the left
 * of the view toolbars.
 * 
 */
abstract public class ViewSwitcherWnd extends JPanel {
    private final JPanel mMainPanel;
    private SwitchableView mDisplayedView = null;
    private EmptyView mEmptyView = null;
    private JLabel mTitleLabel = null;
    private Box mToolBarArea = null;
    private JToolBar mMainToolBar = null;

    /**
     * Constructor
     */
    public ViewSwitcherWnd() {
        super(new BorderLayout());

        mMainPanel = new JPanel(new BorderLayout());
        // getTitleLabel() runs from this constructor, so an overriding createTitleLabel() executes
        // before the subclass's own fields are initialized.
        if (getTitleLabel() != null)
            mMainPanel.add(getTitleLabel(), BorderLayout.NORTH);
        add(mMainPanel, BorderLayout.CENTER);
    }

    /**
     * switchView, given a specific view to switch to.
     */
    protected void switchView(SwitchableView newView) {
        assert newView != null;

        // I do the toolbars here
        if (mToolBarArea == null) {
            // The toolbar area is built on the first switch, not in the constructor. The main
            // toolbar is added first, so view toolbars always sit to its right.
            mToolBarArea = new Box(BoxLayout.X_AXIS);
            if (getMainToolBar() != null)
                mToolBarArea.add(getMainToolBar());
            add(mToolBarArea, BorderLayout.NORTH);
        }

        // remove existing
        if (mDisplayedView != null) {
            mMainPanel.remove(mDisplayedView);

            // getViewToolBar() has to return the same instance on every call, or the old toolbar
            // is not found and stays in the toolbar area.
            if (mDisplayedView.getViewToolBar() != null)
                mToolBarArea.remove(mDisplayedView.getViewToolBar());

            mDisplayedView = null;
        }

        // install me
        mDisplayedView = newView;
        mMainPanel.add(mDisplayedView, BorderLayout.CENTER);

        if (mDisplayedView.getViewToolBar() != null)
            mToolBarArea.add(mDisplayedView.getViewToolBar());

        // update the title
        if (getTitleLabel() != null) {
            final String title = mDisplayedView.getTitle();
            getTitleLabel().setText(title);
            // A null title hides the label rather than leaving an empty bar.
            getTitleLabel().setVisible(title != null);
        }

        // revalidate, repaint
        revalidate(); // since the sizes may have changed, force
        repaint();
    }

    /**
     * Display a blank panel with a message.
     * Calls switchView() as appropriate.
     */
    protected void showEmptyView(String title) {
        // A single EmptyView is reused; only its title changes between calls.
        if (mEmptyView == null)
            mEmptyView = new EmptyView();

        mEmptyView.setTitle(title);
        switchView(mEmptyView);
    }

    /**
     * Gets a persistant title label; it will remember the last title
     * set, or the text you initially assign to it.
     * 
     * <p>This label is initially visible.
     */
    protected final JLabel getTitleLabel() {
        if (mTitleLabel == null)
            mTitleLabel = createTitleLabel();

        return mTitleLabel;
    }

    /**
     * This method is called once by <code>getTitleLabel()</code>.
     * 
     * <p>This method can return null, which means that the ViewSwitcherWnd
     * has no title label.  Nulls are ignored by all other methods.
     * 
     * @return A reference to a JLabel; defaults to a centered JLabel with an
     * etched border.
     */
    protected JLabel createTitleLabel() {
        final JLabel title = new JLabel();
        title.setHorizontalAlignment(JLabel.CENTER);
        title.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));

        return title;
    }

    /**
     * Gets a persistant toolbar, that is always placed on the top-left
     * of the viewing area.
     */
    protected final JToolBar getMainToolBar() {
        if (mMainToolBar == null)
            mMainToolBar = createMainToolBar();

        return mMainToolBar;
    }

    /**
     * Override this method to provide a main toolbar.
     * The default is to supply none (null).
     */
    protected JToolBar createMainToolBar() {
        return null;
    }

}
