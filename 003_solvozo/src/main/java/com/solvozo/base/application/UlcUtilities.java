package com.solvozo.base.application;

/**
 * Helpers for component hierarchies.
 */
public final class UlcUtilities {

    private UlcUtilities() {
    }

    /**
     * @return <code>true</code> if <code>a</code> is <code>b</code> or lies within <code>b</code>'s
     *         containment hierarchy
     */
    public static boolean isDescendingFrom(ULCComponent a, ULCComponent b) {
        for (ULCComponent c = a; c != null; c = c.getParent()) {
            if (c == b) {
                return true;
            }
        }
        return false;
    }
}
