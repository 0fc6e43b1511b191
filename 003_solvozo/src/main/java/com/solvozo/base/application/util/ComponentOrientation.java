package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * The language-sensitive orientation of a component. The code is the one the client maps back:
 * 0 left to right, 1 right to left, 2 unknown.
 */
public class ComponentOrientation implements Serializable {

    public static final ComponentOrientation LEFT_TO_RIGHT = new ComponentOrientation(0);
    public static final ComponentOrientation RIGHT_TO_LEFT = new ComponentOrientation(1);
    public static final ComponentOrientation UNKNOWN = new ComponentOrientation(2);

    private final int orientation;

    private ComponentOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean equals(Object obj) {
        return obj instanceof ComponentOrientation && ((ComponentOrientation) obj).orientation == orientation;
    }

    public int hashCode() {
        return orientation;
    }
}
