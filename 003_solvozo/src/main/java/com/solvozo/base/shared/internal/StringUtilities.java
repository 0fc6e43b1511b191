package com.solvozo.base.shared.internal;

/**
 * String helpers.
 */
public final class StringUtilities {

    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    private StringUtilities() {
    }

    /**
     * @return <code>true</code> for <code>null</code>, an empty string or one of whitespace only
     */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
