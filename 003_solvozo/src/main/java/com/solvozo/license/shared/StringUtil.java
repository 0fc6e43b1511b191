/*
 * String helpers for fixed-width padding, blank checks, stack-trace capture and delimiter joining.
 * padToString and isBlank read StreamUtil.mode, and when it is 0 they accept null input and cut
 * over-long text to the requested width; appendPadded just appends padToString's result to the
 * buffer. Padding comes from slicing PAD, which is built in the static block.
 */
package com.solvozo.license.shared;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StringUtil {

    public static final String EMPTY_STRING = "";
    /**
     * padToString slices padding from the start of this string, so its length caps how much
     * padding can be added in one call.
     */
    private static final String PAD;
    private static final String[] messages;

    static {
        String[] sourcesarray = new String[3];
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int num = 0; length > num; num++)
            chars[num] = (char) (chars[num] ^ (num % 5 == 0 ? 89 : (num % 5 == 1 ? 113 : (num % 5 == 2 ? 5 : (num % 5 == 3 ? 61 : 68)))));
        PAD = new String(chars).intern();
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        for (int num1 = 0; length1 > num1; num1++)
            chars1[num1] = (char) (chars1[num1] ^ (num1 % 5 == 0 ? 89 : (num1 % 5 == 1 ? 113 : (num1 % 5 == 2 ? 5 : (num1 % 5 == 3 ? 61 : 68)))));
        sourcesarray[0] = new String(chars1).intern();
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        for (int num2 = 0; length2 > num2; num2++)
            chars2[num2] = (char) (chars2[num2] ^ (num2 % 5 == 0 ? 89 : (num2 % 5 == 1 ? 113 : (num2 % 5 == 2 ? 5 : (num2 % 5 == 3 ? 61 : 68)))));
        sourcesarray[1] = new String(chars2).intern();
        char[] chars3 = "".toCharArray();
        int length3 = chars3.length;
        for (int num3 = 0; length3 > num3; num3++)
            chars3[num3] = (char) (chars3[num3] ^ (num3 % 5 == 0 ? 89 : (num3 % 5 == 1 ? 113 : (num3 % 5 == 2 ? 5 : (num3 % 5 == 3 ? 61 : 68)))));
        sourcesarray[2] = new String(chars3).intern();
        messages = sourcesarray;
    }

    public static boolean verbose;

    /**
     * Shared zero-length array, so callers need not allocate a new one for an empty result.
     */
    public static final String[] EMPTY_ARRAY = new String[0];

    private StringUtil() {
    }

    public static StringBuffer appendPadded(StringBuffer sb, Object object, int countMin) {
        sb.append(padToString(object, countMin));
        return sb;
    }

    /**
     * With mode 0: "abc" and countMin 5 give countPad 2, so the result is "abc" plus PAD's first
     * two characters; "abcdef" and countMin 4 give countPad -2, so it is cut to "abcd" with no
     * padding; null is replaced by messages[0] before padding.
     */
    public static String padToString(Object object, int countMin) {
        String s = StreamUtil.mode == 0 ? object == null ? messages[0] : object.toString() : object.toString();
        int countPad = countMin - s.length();
        if (StreamUtil.mode == 0 && countPad < 0) {
            s = s.substring(0, s.length() + countPad);
            countPad = 0;
        }
        return s + PAD.substring(0, countPad);
    }

    /**
     * trim strips leading and trailing characters up to and including space, so "  \t" counts as
     * blank.
     */
    public static boolean isBlank(String text) {
        if (StreamUtil.mode == 0 && text == null)
            return true;
        text = text.trim();
        return text.length() == 0;
    }

    /**
     * Returns null for null input. The flush pushes anything PrintWriter holds into the
     * StringWriter before its text is read.
     */
    public static String stackTraceToString(Throwable exception) {
        if (exception == null)
            return null;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        exception.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    /**
     * Appends the delimiter after every element and then cuts the last one: ["a","b"] with ","
     * gives "a,b,", then "a,b". An empty array skips the cut and returns "", and null elements
     * appear as "null".
     */
    public static String join(String[] array, String delim) {
        assert array != null : messages[2];
        assert delim != null : messages[1];
        StringBuilder builder = new StringBuilder();
        for (String part : array)
            builder.append(part).append(delim);
        // drop the trailing delimiter
        if (array.length > 0)
            builder.setLength(builder.length() - delim.length());
        return builder.toString();
    }

}
