/*
 * An immutable colour compared by its three channels, with one shared constant for red.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * An RGB colour that is sent to the client as a property value.
 */
public class Color implements Serializable {

    public static final Color red = new Color(255, 0, 0);

    private final int r;
    private final int g;
    private final int b;

    public Color(int red, int green, int blue) {
        this.r = red;
        this.g = green;
        this.b = blue;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Color)) {
            return false;
        }
        Color other = (Color) obj;
        return r == other.r && g == other.g && b == other.b;
    }

    /**
     * Packs the channels into one int; red (255, 0, 0) gives 255 << 16 = 16711680, so equal
     * colours hash alike.
     */
    public int hashCode() {
        return (r << 16) | (g << 8) | b;
    }

    public String toString() {
        return getClass().getName() + "[r=" + r + ",g=" + g + ",b=" + b + "]";
    }
}
