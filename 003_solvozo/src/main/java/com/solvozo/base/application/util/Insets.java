/*
 * An immutable set of four margins, compared field by field; ULCEmptyBorder equality rests on it.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * The space left at the top, left, bottom and right of a component.
 */
public class Insets implements Serializable {

    private final int top;
    private final int left;
    private final int bottom;
    private final int right;

    public Insets(int top, int left, int bottom, int right) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }

    /**
     * All four sides must match; a subclass instance can equal an Insets because the check is
     * instanceof.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Insets)) {
            return false;
        }
        Insets other = (Insets) obj;
        return top == other.top && left == other.left && bottom == other.bottom && right == other.right;
    }

    /**
     * Folds the sides in order top, left, bottom, right; (1, 2, 3, 4) gives ((1 * 31 + 2) * 31 +
     * 3) * 31 + 4 = 31810.
     */
    public int hashCode() {
        return ((top * 31 + left) * 31 + bottom) * 31 + right;
    }

    public String toString() {
        return getClass().getName() + "[top=" + top + ",left=" + left + ",bottom=" + bottom + ",right=" + right + "]";
    }
}
