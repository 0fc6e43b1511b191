package com.solvozo.base.shared.logging;

import java.io.Serializable;

/**
 * A log level, handed on to {@link java.util.logging.Level}.
 */
public final class Level implements Serializable {

    public static final Level SEVERE = new Level(java.util.logging.Level.SEVERE);
    public static final Level WARNING = new Level(java.util.logging.Level.WARNING);
    public static final Level INFO = new Level(java.util.logging.Level.INFO);
    public static final Level FINE = new Level(java.util.logging.Level.FINE);
    public static final Level FINEST = new Level(java.util.logging.Level.FINEST);

    private final java.util.logging.Level level;

    private Level(java.util.logging.Level level) {
        this.level = level;
    }

    /**
     * Parses a level name or number as {@link java.util.logging.Level#parse(String)} does.
     *
     * @throws IllegalArgumentException if the name is no level
     */
    public static Level parse(String name) {
        return new Level(java.util.logging.Level.parse(name));
    }

    public java.util.logging.Level getJavaLevel() {
        return level;
    }
}
