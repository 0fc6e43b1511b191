/*
 * Holds one shared zero-length Object array for callers needing an empty result.
 */
package com.solvozo.base.shared.internal;

/**
 * Array constants.
 */
public final class ArrayUtilities {

    public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

    private ArrayUtilities() {
    }
}
