package org.ixvevex.ui;

import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.ixvevex.util.EVLog;

/**
 * Sets up an Eclipse log appender and provides easy access to log events in the
 * category <code>ixvevex.ui</code>, e.g. for the eclipse UI.
 * 
 */
public class UILog {

    /**
     * The static block below runs once, when UILog is first used, so the root appender setup
     * happens before the first message.
     */
    public static Logger ui = Logger.getLogger("ixvevex.ui");

    static {
        EVLog.debug("appending logger for User Interface to Ixvevex Log Facility");

        // check the command line for logging flags
        boolean consolelog = false;
        boolean debug = false;
        // Requires the Eclipse platform to be running, since the arguments come from it.
        String[] args = Platform.getCommandLineArgs();

        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-consolelog")) {
                consolelog = true;
            } else if (args[i].equals("-debug")) {
                debug = true;
            }
        }

        // Without -consolelog, the root logger's console appenders are replaced by the platform
        // log. This applies to every logger, not only ixvevex.ui.
        if (!consolelog) {
            // replace the console appenders of the root logger by the platform log
            Logger root = Logger.getRootLogger();
            Enumeration appenders = root.getAllAppenders();

            while (appenders.hasMoreElements()) {
                Object appender = appenders.nextElement();

                if (appender instanceof ConsoleAppender) {
                    root.removeAppender((Appender) appender);
                }
            }

            // Constructing this requires the plugin to be started, because the appender reads its
            // log and id.
            root.addAppender(new PlatformLogAppender());
        }
    }

    public static void debug(String msg) {
        ui.debug(msg);
    }

    public static void debug(String msg, Throwable t) {
        ui.debug(msg, t);
    }

    public static void error(String msg) {
        ui.error(msg);
    }

    public static void error(String msg, Throwable t) {
        ui.error(msg, t);
    }

    public static void fatal(String msg) {
        ui.fatal(msg);
    }

    public static void fatal(String msg, Throwable t) {
        ui.fatal(msg, t);
    }

    public static void info(String msg) {
        ui.info(msg);
    }

    public static void info(String msg, Throwable t) {
        ui.info(msg, t);
    }

    public static void warn(String msg) {
        ui.warn(msg);
    }

    public static void warn(String msg, Throwable t) {
        ui.warn(msg, t);
    }
}
