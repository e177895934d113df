package dip.util.gui;

/**
 * <p>
 * For views that should be subsumed into other views. For example, an
 * <code>EmptyWindow</code> might be added to a frame.
 * 
 */
public class EmptyView extends SwitchableView {

	/**
	 * Stays null until setTitle() is called, so callers of getTitle() must handle null.
	 */
	private String mTitle = null;

	/**
	 * A call back for window/frame/dialog titles
	 */
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String aTitle) {
		mTitle = aTitle;
	}
}
