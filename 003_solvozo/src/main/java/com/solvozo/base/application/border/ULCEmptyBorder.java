/*
 * An immutable border value whose only state is its four insets, fixed at construction.
 */
package com.solvozo.base.application.border;

import com.solvozo.base.application.util.Insets;

import java.io.Serializable;

/**
 * A border that takes up space but draws nothing.
 */
public class ULCEmptyBorder implements Serializable {

    private final Insets borderInsets;

    public ULCEmptyBorder(int top, int left, int bottom, int right) {
        this.borderInsets = new Insets(top, left, bottom, right);
    }

    /**
     * Two empty borders are equal exactly when their insets are equal, and hashCode uses the same
     * insets, so equal borders always hash alike.
     */
    public boolean equals(Object obj) {
        return obj instanceof ULCEmptyBorder && borderInsets.equals(((ULCEmptyBorder) obj).borderInsets);
    }

    public int hashCode() {
        return borderInsets.hashCode();
    }
}
