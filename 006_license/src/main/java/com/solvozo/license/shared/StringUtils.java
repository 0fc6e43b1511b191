package com.solvozo.license.shared;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Utilities handling string operations. */
public final class StringUtils {

    public static final String[] EMPTY_ARRAY = new String[]{};

    public static final String EMPTY = "";

    // ===========================================================================
    //     private Constants
    // ===========================================================================

    // Source of the padding appended by padToWidth()
    private static final String SPACES = "";
    public static boolean verbose = false;

    private StringUtils() {
        // Avoid instantiation.
    }

    public static StringBuffer appendPadded(final StringBuffer buffer, final Object object, final int width) {
        return buffer.append(padToWidth(object, width));
    }

    public static String padToWidth(final Object object, final int width) {
        String string = object == null ? "" : object.toString();
        int padding = width - string.length();

        if (padding < 0) {
            string = string.substring(0, string.length() + padding);
            padding = 0;
        }
        return new StringBuilder(String.valueOf(string)).append(SPACES.substring(0, padding)).toString();
    }

    /**
     * @param s
     *            a String.
     * @return <code>true</code> iff <code>s</code> is
     * <ul>
     * <li>is null, or
     * <li>is the empty string, or
     * <li>contains only whitespace according to <code>String.trim()</code>
     * </ul>
     */
    public static boolean isBlank(final String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Converts a stack trace to a string. */
    public static String stackTraceToString(final Throwable e) {
        if (e == null) {
            return null;
        }

        final StringWriter stringWriter = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    /**
     * Method similar to Java 8 String.join()
     *
     * @param strings
     *            The strings to be joined
     * @param separator
     *            The separator
     * @return joined string
     */
    public static String join(final String[] strings, final String separator) {
        assert strings != null : "";
        assert separator != null : "";
        final StringBuilder sb = new StringBuilder();
        for (final String string : strings) {
            sb.append(string).append(separator);
        }
        if (strings.length > 0) {
            sb.setLength(sb.length() - separator.length());
        }
        return sb.toString();
    }
}
