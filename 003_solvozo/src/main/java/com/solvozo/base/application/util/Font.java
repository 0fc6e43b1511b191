package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * A font by name, style and point size, sent to the client as a property value.
 */
public class Font implements Serializable {

    private final String name;
    private final int style;
    private final int size;

    public Font(String name, int style, int size) {
        this.name = name;
        this.style = style;
        this.size = size;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Font)) {
            return false;
        }
        Font other = (Font) obj;
        return style == other.style && size == other.size
                && (name == null ? other.name == null : name.equals(other.name));
    }

    public int hashCode() {
        return ((name == null ? 0 : name.hashCode()) * 31 + style) * 31 + size;
    }
}
