package com.solvozo.base.shared.logging;

import java.io.Serializable;

/**
 * A log configuration that holds the level to log at.
 */
public class SimpleLogConfig implements Serializable {

    private Level level;

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }
}
