package dip.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * <P>
 * Basic class to launch a JAVA application. Subclasses must implement start().
 * 
 */
public abstract class Application {

	// Logger
	private final static Logger sLogger = Logger.getLogger(Application.class);

	// stands for one application at a time
	private static Application sInstance = null;

	/**
	 * Set once by the constructor. appTitle() reads it from whichever instance was constructed
	 * last.
	 */
	private final String mAppTitle;

	/*
	 ***********************************************************************
	 Construction and Initialization
	 ***********************************************************************
	 */

	// Constructor
	protected Application(String aAppTitle) {
		// The title must be non-null and non-empty. This is checked only when assertions are
		// enabled.
		assert (aAppTitle != null);
		assert (aAppTitle.length() > 0);

		// set up instance
		sInstance = this;
		mAppTitle = aAppTitle;
	}

	// get the instance
	protected static Application instance() {
		// With assertions disabled this returns null if no subclass has been constructed yet.
		assert (sInstance != null);
		return sInstance;
	}

	public static String appTitle() {
		return instance().mAppTitle;
	}

	// start the application
	protected abstract void start(String[] args);

	/**
	 * Static method to cleanly exist the application.
	 */
	public static void exit() {
		// Runs the subclass's closeout in doExit() before the JVM terminates with status 0.
		if (instance() != null) {
			instance().doExit();
		}
		System.exit(0);
	}

	/**
	 * Called by exit() in subclasses to do application specific closeout.
	 */
	protected void doExit() {
	}

	/*
	 ***********************************************************************
	 Convenience Methods for launching applications
	 ***********************************************************************
	 */

	/**
	 * Gets a resource URL from either the file system, or the JAR archive from
	 * which the subclass is derived.
	 */
	public static URL getResourceURL(String aFilename) {
		assert (aFilename != null);
		assert (aFilename.length() > 0);

		URL res = null;

		// try local file system
		File diskfile = new File(aFilename);
		// The file system is checked first, so a readable file on disk shadows a JAR resource of
		// the same name.
		if (diskfile.exists() && diskfile.canRead()) {
			try {
				res = diskfile.toURL();
			} catch (MalformedURLException urlex) {
				sLogger.error(
						"Error converting file " + aFilename + " to URL",
						urlex);
			}
		}

		// if we failed to find the file, check the Jar
		if (res == null) {
			// The leading "/" makes the name absolute from the classpath root, not relative to the
			// class's package.
			res = appClass().getResource("/" + aFilename);
		}
		return res;
	}

	/**
	 * Attempts to open the specified filename for reading. This can come from
	 * the local filesystem or from the JAR. This method is often used to read
	 * the configuration file.
	 */
	public static Reader getResourceStream(String aFilename) throws IOException {
		assert (aFilename != null);
		assert (aFilename.length() > 0);

		try {
			// If the file cannot be opened, the classpath is tried. If that also misses, the
			// original IOException is rethrown.
			return new BufferedReader(new FileReader(aFilename));
		} catch (IOException ioex) {
			// not on the file system; try to read from the jar
			InputStream res = appClass().getResourceAsStream("/" + aFilename);
			if (res != null) {
				return new BufferedReader(new InputStreamReader(res));
			}

			// failed
			throw ioex;
		}
	}

	/**
	 * Gets the Application subclass.
	 */
	private static Class appClass() {
		// Before any instance exists, resources are resolved against Application itself rather
		// than the subclass.
		if (sInstance != null)
			return sInstance.getClass();
		else
			return Application.class;
	}
}
