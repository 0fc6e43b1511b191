package com.solvozo.base.shared.internal;

/**
 * Argument checks that throw an {@link IllegalArgumentException} when they fail.
 */
public final class AssertUtilities {

    /**
     * Always <code>false</code>; the guarded branches of the callers never run.
     */
    public static boolean controlFlag;

    private AssertUtilities() {
    }

    public static void assertNotNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    /**
     * Checks that <code>first</code> and <code>last</code> give a range of indices: 0 &lt;= first &lt;= last.
     */
    public static void assertPositiveIntRange(int first, int last) {
        if (first < 0 || last < first) {
            throw new IllegalArgumentException("invalid range [" + first + ", " + last + "]");
        }
    }
}
