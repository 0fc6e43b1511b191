/*
 * Provides static helpers that close I/O resources without raising IOException, and that read a
 * whole stream into memory as text or as bytes. readText wraps the stream in a charset reader and
 * passes it to readAllLines. It turns any IOException into the result of ArchiveException.wrap and
 * closes the reader, and with it the caller's stream, in a finally block. readBytes copies through
 * a 4096-byte buffer but leaves the caller's stream open. The assertion messages and the default
 * encoding come from the STRINGS table, which is built once when the class loads.
 */
package com.solvozo.license.shared;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.util.zip.ZipFile;

public class IoUtils {

    /**
     * Character code 10 is the line feed that readAllLines adds after every line it reads.
     */
    public static final char NEWLINE = 10;

    public static int controlFlag;

    /**
     * Entries 0 to 2 are assertion messages; entry 3 is the encoding that the one-argument
     * readText uses.
     */
    private static final String[] STRINGS = {
        decode( "" ), decode( "" ), decode( "" ), decode( "" )
    };
    
    private IoUtils() {
    }

    // Each char is XOR-ed with a key that repeats every five positions
    private static String decode( String encoded ) {
        // XOR undoes itself, so decoding an already decoded string gives back the input; for
        // example, the char at index 7 uses key 26 because 7 % 5 = 2.
        char[] chars = encoded.toCharArray();
        for( int i = 0; i < chars.length; i++ ) {
            int key;
            switch( i % 5 ) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 20;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    /**
     * A null argument is ignored and any IOException is discarded, so callers can use this in
     * finally blocks without their own null check or try.
     */
    public static void closeQuietly( Reader reader ) {
        try {
            if( reader != null ) {
                reader.close();
            }
        }
        catch( IOException ex ) {
        }
    }

    public static void closeQuietly( InputStream inputStream ) {
        try {
            if( inputStream != null ) {
                inputStream.close();
            }
        }
        catch( IOException ex ) {
        }
    }

    public static void closeQuietly( OutputStream outputStream ) {
        try {
            if( outputStream != null ) {
                outputStream.close();
            }
        }
        catch( IOException ex ) {
        }
    }

    public static void closeQuietly( ZipFile zipFile ) {
        try {
            if( zipFile != null ) {
                zipFile.close();
            }
        }
        catch( IOException ex ) {
        }
    }

    public static void closeQuietly( RandomAccessFile ras ) {
        try {
            if( ras != null ) {
                ras.close();
            }
        }
        catch( IOException ex ) {
        }
    }
    
    public static String readText( InputStream inputStream ) {
        return readText(inputStream, STRINGS[3]);
    }

    public static String readText( InputStream inputStream, String encoding ) {
        assert inputStream != null : STRINGS[0];
        InputStreamReader inputStreamReader = null;
        try {
            // An unknown encoding name causes UnsupportedEncodingException, which is an
            // IOException, so the catch below wraps it too.
            inputStreamReader = new InputStreamReader( inputStream, encoding );
            return readAllLines( new BufferedReader( inputStreamReader ) );
        }
        catch( IOException ex ) {
            throw ArchiveException.wrap( ex );
        }
        finally {
            // Closing the reader also closes the caller's stream, on success and on failure alike.
            IoUtils.closeQuietly( inputStreamReader );
        }
    }

    static String readAllLines( BufferedReader reader ) throws IOException {
        assert reader != null : STRINGS[1];
        StringBuilder sb = new StringBuilder();
        // readLine strips \n, \r and \r\n endings, so "a\r\nb" comes back as "a\nb\n", with a line
        // feed even after a last line that had none.
        for( String line; ( line = reader.readLine() ) != null; ) {
            sb.append( line ).append( NEWLINE );
        }
        return sb.toString();
    }

    public static byte[] readBytes( InputStream inputStream ) throws IOException {
        assert inputStream != null : STRINGS[2];
        int bufferSize = 4096;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        OutputStream buffBaos = new BufferedOutputStream( baos );
        // An existing BufferedInputStream is reused so the data is not buffered twice.
        InputStream buffInputStream = ( inputStream instanceof BufferedInputStream ) ? inputStream : new BufferedInputStream( inputStream, bufferSize );
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while( ( len = buffInputStream.read( buffer ) ) != -1 ) {
            buffBaos.write( buffer, 0, len );
        }
        // Closing flushes the BufferedOutputStream into baos; without this, up to one buffer of
        // trailing bytes could be missing from the result.
        buffBaos.close();
        return baos.toByteArray();
    }

}
