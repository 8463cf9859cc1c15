package org.ixvevex.util;

import java.io.File;
import java.util.Enumeration;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Appender;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * A Log4J wrapper class for logging.
 */
public class EVLog
{
  /**
   * engine and event are children of "ixvevex" in the Log4J hierarchy and inherit its settings.
   * The wrapper methods below write only to def.
   */
  public static final Logger def = Logger.getLogger("ixvevex");
  public static final Logger engine = Logger.getLogger("ixvevex.engine");
  public static final Logger event = Logger.getLogger("ixvevex.event");

  static {
    //configure Log4J logging system
    try {
      // The configuration is read once, on first use of EVLog, from .log4j.xml in the user's home
      // directory.
      File configFile = new File(SystemUtils.USER_HOME + SystemUtils.FILE_SEPARATOR + ".log4j.xml");
      if (configFile.exists()) {
          DOMConfigurator.configure(configFile.toURL());
          def.info("using Log4J configuration from " + configFile.toString());
      } else
          throw new Exception("Log4J user configuration file not found or not readable, using default configuration");
    } catch (Exception ex) {
      System.err.println(ex.getMessage());
      Logger root = LogManager.getLoggerRepository().getRootLogger();
      
      // With the root at INFO, debug output, including the logging in the exception constructors,
      // is dropped.
      root.setLevel(Level.INFO);

      // Existing console appenders only get the layout: date, level padded to five, message. A new
      // console appender is added only when none exists, so lines are not printed twice.
      boolean append = true;
      for (Enumeration appenders = root.getAllAppenders(); appenders.hasMoreElements();) {
        Appender appender = (Appender)appenders.nextElement();
        if (appender instanceof ConsoleAppender) {
          append = false;
          appender.setLayout(new PatternLayout("%d [%-5p] %m%n"));
        }
      }

      if (append)
     	root.addAppender(new ConsoleAppender(new PatternLayout("%d [%-5p] %m%n")));
    }
  }

  /**
   * Log a debugging string.
   * @param message the debugging string.
   */
  public static void debug(String message) {
    def.debug(message);
  }

  /**
   * Log a debugging string with stack trace info.
   * @param message the debugging string.
   * @param throwable the Throwable providing stack trace info
   */
  public static void debug(String message, Throwable throwable) {
    def.debug(message, throwable);
  }

  /**
   * Log an error string.
   * @param message the debugging string.
   */
  public static void error(String message) {
    def.error(message);
  }

  /**
   * Log an error string with stack trace info.
   * @param message the debugging string.
   * @param throwable the Throwable providing stack trace info
   */
  public static void error(String message, Throwable throwable) {
    def.error(message, throwable);
  }

  /**
   * Log a fatal error string.
   * @param message the debugging string.
   */
  public static void fatal(String message) {
    def.fatal(message);
  }

  /**
   * Log a fatal error string with stack trace info.
   * @param message the debugging string.
   * @param throwable the Throwable providing stack trace info
   */
  public static void fatal(String message, Throwable throwable) {
    def.fatal(message, throwable);
  }

  /**
   * Log an info string.
   * @param message the debugging string.
   */
  public static void info(String message) {
    def.info(message);
  }

  /**
   * Log an info string with stack trace info.
   * @param message the debugging string.
   * @param throwable the Throwable providing stack trace info
   */
  public static void info(String message, Throwable throwable) {
    def.info(message, throwable);
  }

  /**
   * Log a warn string.
   * @param message the debugging string.
   */
  public static void warn(String message) {
      def.warn(message);
  }

  /**
   * Log a warn string with stack trace info.
   * @param message the debugging string.
   * @param throwable the Throwable providing stack trace info
   */
  public static void warn(String message, Throwable throwable) {
    def.warn(message, throwable);
  }
}
