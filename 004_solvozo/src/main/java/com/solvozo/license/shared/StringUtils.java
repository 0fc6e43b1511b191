/*
 * Provides static string helpers that pad or cut a value to a fixed width, test for blank text,
 * render a stack trace as text, and join an array with a separator. The fill text, the placeholder
 * for null and the assertion messages are built once at class load by decode. It uses the same
 * five-position XOR scheme as IoUtils, with different keys.
 */
package com.solvozo.license.shared;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StringUtils {

    public static final String EMPTY_STRING  = "";
    public static final String[] EMPTY_ARRAY = new String[0];

    /**
     * padRight takes its first characters as fill.
     */
    private static final String padding = decode( "" );

    private static final String[] STRINGS = {
        decode( "" ), decode( "" ), decode( "" )
    };
    
    private StringUtils() {
    }

    // Each char is XOR-ed with a key that repeats every five positions
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * Returns the same buffer so calls can be chained.
     */
    public static StringBuffer appendPadded( StringBuffer buffer, Object value, int length ) {
        return buffer.append( padRight( value, length ) );
    }

    public static String padRight( final Object value, final int length ) {
        // A null value is rendered as STRINGS[2].
        String s = value == null ? STRINGS[2] : value.toString();
        int unpadded = length - s.length();
        // Text that is too long is cut, not padded: "abcdef" with length 4 gives unpadded -2, so s
        // becomes "abcd" and the fill is empty; "ab" with length 5 gets the first 3 fill
        // characters.
        if( unpadded < 0 ) {
            s = s.substring( 0, s.length() + unpadded );
            unpadded = 0;
        }
        return s + padding.substring( 0, unpadded );
    }

    public static boolean isBlank( String value ) {
        // trim removes characters up to U+0020, so text of only spaces or control characters
        // counts as blank.
        return ( value == null ) ? true : value.trim().length() == 0;
    }
    
    public static String stackTraceToString( Throwable cause ) {
        if( cause == null ) {
            return null;
        }
        StringWriter trace = new StringWriter();
        PrintWriter printWriter = new PrintWriter( trace );
        cause.printStackTrace( printWriter );
        // The flush moves buffered output into the StringWriter before it is read.
        printWriter.flush();
        return trace.toString();
    }
    
    public static boolean enabled = false;

    public static String join( String[] strings, String separator ) {
        assert strings != null : STRINGS[1];
        assert separator != null : STRINGS[0];
        StringBuilder builder = new StringBuilder();
        for( String string : strings ) {
            // Each element gets a trailing separator, and null elements are appended as "null".
            builder.append( string ).append( separator );
        }
        // The last separator is removed; the guard keeps an empty array from setting a negative
        // length, so it yields "". For example, {"a","b"} with "," builds "a,b," and then "a,b".
        if( strings.length > 0 ) {
            builder.setLength( builder.length() - separator.length() );
        }
        return builder.toString();
    }
    
}
