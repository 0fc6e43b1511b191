/*
 * Wraps the java.util.logging logger named after a class and turns each framework Level into its
 * java.util.logging level before logging. The four log overloads cover a plain message, one
 * parameter, a parameter array and a throwable.
 */
package com.solvozo.base.shared.logging;

/**
 * A logger, handed on to the {@link java.util.logging.Logger} of the same name.
 */
public final class Logger {

    private final java.util.logging.Logger logger;

    private Logger(java.util.logging.Logger logger) {
        this.logger = logger;
    }

    public static Logger getLogger(Class type) {
        return new Logger(java.util.logging.Logger.getLogger(type.getName()));
    }

    public void log(Level level, String message) {
        logger.log(level.getJavaLevel(), message);
    }

    public void log(Level level, String message, Object param) {
        logger.log(level.getJavaLevel(), message, param);
    }

    public void log(Level level, String message, Object[] params) {
        logger.log(level.getJavaLevel(), message, params);
    }

    public void log(Level level, String message, Throwable thrown) {
        logger.log(level.getJavaLevel(), message, thrown);
    }
}
