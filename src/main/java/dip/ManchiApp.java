/*
 * Shared base for the application. It passes the title to the Swing application superclass, prints
 * a three-line startup banner, configures Log4j from a properties file, and logs the exit.
 * Subclasses call printStartupMessage and initLogging during startup. doExit writes its log entry
 * only after the superclass exit work returns.
 */
package dip;

import dip.util.gui.SwingApplication;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Calendar;

import org.apache.log4j.Appender;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 *  Base Man'chi application
 */
public abstract class ManchiApp extends SwingApplication {

    public static final String APPTITLE     = "Man'chi";
    public static final String LONGTITLE    = "Man'chi Diplomacy AI";
    public static final String VERSION      = "7";
    public static final String COPYRIGHT    = "Copyright 2002-2003 Alex Sample (alex@sample.example)";
    public static final String LICENSE      = "GNU GPL License.  See license.txt or Help|About.";

    private static final Logger sLogger = Logger.getLogger(ManchiApp.class);



	/**
	 *  Constructor
     */
	protected ManchiApp()
	{
        super(APPTITLE);
	}


    protected void printStartupMessage(PrintStream out)
    {
        assert(out != null);

        out.println(LONGTITLE + " (version " + VERSION + ")");
        out.println(COPYRIGHT);
        out.println(LICENSE);
    }


    protected void initLogging(boolean verbose)
    {
        // init logging
        PropertyConfigurator.configure("manchi.properties");

        // This line is logged after configure, so it already follows the loaded configuration. The
        // relative file name is resolved against the working directory.
        sLogger.info(LONGTITLE + " (version " + VERSION + ") startup at " +
            DateFormat.getDateTimeInstance().format( Calendar.getInstance().getTime() ) );

        if(verbose)
        {
            // Verbose mode works only when the configuration defines a root appender named stdout
            // whose class extends AppenderSkeleton. Its threshold is then lowered to INFO;
            // otherwise a warning is logged and the configured levels stay.
            Appender app = Logger.getRootLogger().getAppender("stdout");

            if(app != null && app instanceof AppenderSkeleton)
            {
                AppenderSkeleton as = (AppenderSkeleton) app;
                as.setThreshold(Level.INFO);
            }
            else
            {
                sLogger.warn("Unusual logging config: verbose mode not enabled");
            }
        }

    }   // initLogging()


    public void doExit()
    {
        super.doExit();

        sLogger.info("Normal application exit at " +
            DateFormat.getDateTimeInstance().format( Calendar.getInstance().getTime() ) );
    }

}	// class ManchiApp
