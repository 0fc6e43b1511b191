/*
 * An immutable width and height pair compared field by field.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * A width and a height.
 */
public class Dimension implements Serializable {

    private final int width;
    private final int height;

    public Dimension(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Dimension)) {
            return false;
        }
        Dimension other = (Dimension) obj;
        return width == other.width && height == other.height;
    }

    /**
     * Mixes both fields so swapped sizes differ; (2, 3) gives 2 * 31 + 3 = 65, while (3, 2) gives
     * 95.
     */
    public int hashCode() {
        return width * 31 + height;
    }
}
