package dip.util.gui;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * Abstract base class for sessions that may be saved to file. Subclasses
 * must implement doSave().
 * 
 */
public abstract class SaveableSession extends Session {

	/**
	 * Null means the session has never been saved.
	 */
	private File mFilename;

	/**
	 * Constructor that sets file name to <code>null</code>. This lets
	 * subclasses know that this is a new, non-saved session.
	 */
	public SaveableSession() {
		super();

		mFilename = null;
	}

	public SaveableSession(File filename) {
		super();

		// This constructor requires a file; use the no-argument constructor for a new, unsaved
		// session.
		assert (filename != null);
		mFilename = filename;
	}

	/**
	 * Returns the filename associated with the session, could be
	 * <code>null</code>.
	 */
	public File filename() {
		return mFilename;
	}

	/**
	 * Sets the session filename. This is used when a session is saved as a new
	 * name or when a session is originally saved.
	 * 
	 * @param filename
	 *            session filename
	 */
	public void setFilename(File filename) {
		// No null check here, so the session can be reset to unsaved.
		mFilename = filename;
	}

	/**
	 * Can the session be saved? The default is <code>true</code>. This
	 * method is invoked before doSave().
	 * 
	 * @return <code>true</code> if saveable
	 */
	public boolean canSave() {
		// Callers check this before doSave(); subclasses override it to block saving.
		return true;
	}

	/**
	 * Invoked by session managers in response to save events, etc.
	 * 
	 * @throws IOException
	 *             if there is an error in saving
	 */
	abstract public void doSave() throws IOException;

}
