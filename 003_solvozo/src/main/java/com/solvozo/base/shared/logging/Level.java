package com.solvozo.base.shared.logging;

import java.io.Serializable;

/**
 * A log level, handed on to {@link java.util.logging.Level}.
 */
public final class Level implements Serializable {

    public static final Level OFF = new Level(java.util.logging.Level.OFF);
    public static final Level SEVERE = new Level(java.util.logging.Level.SEVERE);
    public static final Level WARNING = new Level(java.util.logging.Level.WARNING);
    public static final Level INFO = new Level(java.util.logging.Level.INFO);
    public static final Level CONFIG = new Level(java.util.logging.Level.CONFIG);
    public static final Level FINE = new Level(java.util.logging.Level.FINE);
    public static final Level FINER = new Level(java.util.logging.Level.FINER);
    public static final Level FINEST = new Level(java.util.logging.Level.FINEST);
    public static final Level ALL = new Level(java.util.logging.Level.ALL);

    private static final Level[] levels = { OFF, SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST, ALL };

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
        java.util.logging.Level parsed = java.util.logging.Level.parse(name);
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].level.equals(parsed)) {
                return levels[i];
            }
        }
        return new Level(parsed);
    }

    public java.util.logging.Level getJavaLevel() {
        return level;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Level && ((Level) o).level.equals(level);
    }

    @Override
    public int hashCode() {
        return level.hashCode();
    }

    @Override
    public String toString() {
        return level.getName();
    }
}
