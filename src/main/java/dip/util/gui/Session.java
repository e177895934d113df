package dip.util.gui;

import javax.swing.JComponent;

/**
 * <p>
 * Abstract base class for sessions. Subclasses must implement name()
 * and createWindow().
 * 
 */
public abstract class Session {
	/**
	 * Protected constructor; only subclasses can be instantiated.
	 */
	protected Session() {
	}

	/*
	 ***********************************************************************
	 Session Information
	 ***********************************************************************
	 */

	/**
	 * Returns the name of the session. For example, "Map Viewer 3".
	 */
	abstract public String name();

	/**
	 * Returns the name of the session. By default, this is
	 * <code>"session \" + name() + \""</code>;
	 */
	public String toString() {
		// For example, name "Map Viewer 3" gives: session "Map Viewer 3".
		return "session \"" + name() + "\"";
	}

	// -----------------------------------------------------------------------

	private JComponent mWindow = null;

	/**
	 * Returns the window for this session, creating it via createWindow()
	 * on the first call.
	 * 
	 * @return the window for this session
	 */
	public final JComponent getWindow() {
		// The window is created once and reused afterwards. If createWindow() returns null, it is
		// called again on the next request.
		if (mWindow == null) {
			mWindow = createWindow();
		}

		return mWindow;
	}

	/**
	 * Creates the window for this session. This must be implemented by
	 * subclasses. This method is called on-demand when getWindow() is invoked.
	 */
	abstract protected JComponent createWindow();

	/*
	 ***********************************************************************
	 Callbacks
	 ***********************************************************************
	 */

	/**
	 * Called when the session is put on screen.
	 */
	public void onShow() {

	}

	/**
	 * Called when the session is moved from the screen to some other
	 * place-holder.
	 */
	public void onHide() {

	}

	/**
	 * Called in preparation for the session being closed. Note that this
	 * method might not be called before the finalize() method of the object.
	 */
	public void onDispose() {

	}

}
