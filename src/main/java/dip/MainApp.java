/*
 * Command-line entry point. It parses options with Commons CLI, prints the banner unless quiet,
 * sets up logging and creates the main window. It then takes one of three paths: open the first
 * named file that exists, queue a game start against a DAIDE server given with -d, or queue a
 * background load of the standard map. The option letters are registered in buildOptions and read
 * back in start. The window and creation options built in start are captured by the queued tasks,
 * which run later through TaskQueue.
 */
package dip;

import dip.bot.Player;
import dip.bot.RobotManager;
import dip.game.CreationOptions;
import dip.game.Creator;
import dip.game.DaideServer;
import dip.gui.MainWnd;
import dip.map.MapException;
import dip.map.MapFactory;
import dip.util.Task;
import dip.util.TaskQueue;

import java.io.File;
import java.util.Iterator;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.log4j.Logger;


/**
 *  Main Man'chi application
 */
public class MainApp extends ManchiApp {

    // CLI Arguments
    private final String BOT_ARG   = "b";
    private final String DAIDE_ARG = "d";
    private final String HELP_ARG  = "h";
    private final String QUIET_ARG = "q";
    private final String VERBOSE_ARG    = "v";

    private static final Logger sLogger = Logger.getLogger(MainApp.class);


	/**
	 *  Main entrypoint
	 */
	public static void main(String[] args)
	{
        // create app, process command lines
        new MainApp().start(args);
	}


	/**
	 *  Constructor
	 */
	private MainApp()
	{
        super();
	}




//************************************************************************
//
//            S T A R T   /   E X I T
//
//************************************************************************


    /**
     *  Starts Man'chi
     */
    public void start(String[] args)
    {
        // parse command line
        CommandLine cmdline = parseCommandLine(args);

        // parseCommandLine returns null both on a parse error and after printing help, so nothing
        // is started in either case.
        if(cmdline == null)
            return;

        // print info
        if(!cmdline.hasOption(QUIET_ARG) )
            printStartupMessage(System.out);


        // init logging
        initLogging(cmdline.hasOption(VERBOSE_ARG) );


        // create app window
        MainWnd mainwnd = new MainWnd();
        setMainWindow(mainwnd);


        // create our creation options
        CreationOptions options = new CreationOptions();


        // set default robot
        if(cmdline.hasOption(BOT_ARG) )
        {
            String arg = cmdline.getOptionValue(BOT_ARG);
            // An unrecognised name yields null and is only warned about, leaving both the creation
            // options and the default robot unchanged.
            Player bot = RobotManager.parse(arg);

            if(bot != null)
            {
                options.mPlayer = bot;

                // set the new default robot
                RobotManager.setDefaultRobot(bot);
                sLogger.info("Default robot is now " + bot);
            }
            else
            {
                sLogger.warn("Ignoring unknown robot name: " + arg);
            }
        }


        // get filenames
        for(Iterator i = cmdline.getArgList().iterator(); i.hasNext(); )
        {
            // Names are tried in order, and missing ones are warned about and skipped. The first
            // existing file is opened, which ends start, so neither a DAIDE game nor the map load
            // is queued.
            String s = (String) i.next();
            File filename = new File(s);

            if(filename.exists() )
            {
                // opens asynchronously
                sLogger.info("Scheduling open of: " + filename.getPath() );
                mainwnd.delayedOpen(filename);

                return;
            }
            else
            {
                sLogger.warn("File does not exist: " + s) ;
            }
        }


        // create Creator based on command line args
        // or load standard map into cache
        Creator creator = extractGameCreator(cmdline);

        // A DAIDE creator takes precedence, and only one of the two tasks is ever queued.
        if(creator != null)
        {
            TaskQueue.instance().add(new Task("starting game")
            {
                public void run()
                {
                    mainwnd.createGame(creator, options);
                }
            });
        }
        else
        {
            // load standard map to speed later load
            TaskQueue.instance().add( new Task("loading standard map")
            {
                public void run()
                {
                    try {
                        // The returned map is discarded, and a MapException is only logged, so
                        // startup continues without it.
                        MapFactory.get("standard");
                    } catch (MapException e) {
                        sLogger.warn("standard map not available", e);
                    }
                }
            });
        }

    }   // start()


    private CommandLine parseCommandLine(String[] args)
    {
        CommandLine cmdline = null;

        // parse
        try
        {
            // Words that are not options stay in the argument list, and start treats them as file
            // names.
            cmdline = new GnuParser().parse(buildOptions(), args);
        }
        catch(ParseException e)
        {
            System.err.println("Invalid command: " + e.getMessage() );
            return null;
        }

        // return help ?
        if(cmdline.hasOption(HELP_ARG))
        {
            printStartupMessage(System.out);
            printUsage();

            return null;
        }

        return cmdline;
    }


    private Creator extractGameCreator(CommandLine cmdline)
    {
        assert(cmdline != null);

        // Because start returns as soon as a listed file exists, this warning fires only when
        // every listed name was missing.
        if(cmdline.hasOption(DAIDE_ARG) )
        {
            // can't specify a .dtf file if we're loading from a DAIDE server!
            if(cmdline.getArgs().length > 0)
            {
                sLogger.warn("Ignoring filenames due to DAIDE server");
            }

            // format of arg:  server [:port]
            String server = cmdline.getOptionValue(DAIDE_ARG, "localhost:16713");

            try
            {
                // Any RuntimeException from DaideServer is logged and the method falls through to
                // null, so start then queues the map load instead.
                return new DaideServer(server);
            }
            catch(RuntimeException e)
            {
                sLogger.warn("Invalid DAIDE server name/port", e);
            }
        }

        return null;
    }


    private void printUsage()
    {
        // buildOptions is called again here, so the help text comes from a fresh Options built the
        // same way as the one used for parsing.
        new HelpFormatter().printHelp(
            "manchi [filename] | -d [server:port]  [options...] "
            , " filename"
            + "           saved game or tactical test filename to load"
            , buildOptions()
            , null // footer
            );
    }


    private Options buildOptions()
    {
        Options options = new Options();

        // OptionBuilder keeps its settings in static state that each create call consumes and
        // resets. Each group of setter calls must therefore directly precede its own create, and
        // the two groups must not interleave.
        OptionBuilder.hasOptionalArg();
        OptionBuilder.withArgName("server:port");
        OptionBuilder.withDescription(
            "DAIDE server hostname/IP address : port number" + "\n"
          + "(default is localhost:16713)"
        );

        // Because the argument is optional, a bare -d is accepted, and extractGameCreator then
        // falls back to localhost:16713.
        options.addOption( OptionBuilder.create(DAIDE_ARG) );

        OptionBuilder.hasArg();
        OptionBuilder.withArgName("robot");
        OptionBuilder.withDescription("select default robot");

        options.addOption( OptionBuilder.create(BOT_ARG) );

        options.addOption(
            HELP_ARG, "help",
            false,
            "display this help message"
        );

        options.addOption(QUIET_ARG, false,
            "quiet: suppress optional messages"
        );

        options.addOption(VERBOSE_ARG, false,
            "verbose: log INFO level messages to console"
        );

        return options;
    }


    /**
     * Only delegates, so exit follows ManchiApp.doExit, which logs after its own superclass call.
     */
    public void doExit()
    {
        super.doExit();
    }

}	// class MainApp
