/*
 * Wraps a java.util.logging logger named after a class. Each level method builds a LogRecord with
 * the level, message, parameters and throwable and passes it to that logger, whose handlers'
 * formatters fill in the {0} placeholders. debug logs at FINE and both error methods log at
 * SEVERE.
 */
package ch.veltavan.log;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Class logger on java.util.logging. Messages take {0}-style parameters (java.text.MessageFormat).
 */
public class Logger {
  private final java.util.logging.Logger fLogger;

  private Logger(java.util.logging.Logger logger) {
    fLogger = logger;
  }

  public static Logger getClassLogger(Class<?> clazz) {
    return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
  }

  public void info(String message, Object... parameters) {
    log(Level.INFO, message, null, parameters);
  }

  public void debug(String message, Object... parameters) {
    log(Level.FINE, message, null, parameters);
  }

  /**
   * Called without parameters, the varargs array is empty, so the message is logged as it stands.
   */
  public void error(String message) {
    log(Level.SEVERE, message, null);
  }

  public void error(String message, Throwable throwable, Object... parameters) {
    log(Level.SEVERE, message, throwable, parameters);
  }

  private void log(Level level, String message, Throwable throwable, Object... parameters) {
    LogRecord record = new LogRecord(level, message);
    record.setLoggerName(fLogger.getName());
    // Set explicitly; otherwise LogRecord would infer the source class from the stack and find
    // this wrapper instead of the calling class.
    record.setSourceClassName(fLogger.getName());
    record.setParameters(parameters);
    record.setThrown(throwable);
    fLogger.log(record);
  }
}
