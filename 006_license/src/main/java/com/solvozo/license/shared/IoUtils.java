/*
 * Static helpers for closing I/O resources while ignoring errors, and for reading an input stream
 * fully into text or a byte array. readText wraps the stream in a reader, collects its lines
 * through readAllLines, turns any IOException into an unchecked exception with
 * WrappedRuntimeException.toRuntime, and closes the reader in a finally block. readBytes copies
 * the stream into memory in 4 KB chunks and does not close the caller's stream.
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

/**
 * Has only static members; the private constructor prevents instances.
 */
public class IoUtils {

    /**
     * Newline character used after each line in multiline text input streams.
     */
    public static final char NEWLINE = '\n';

    private IoUtils() {
        // avoid instantiation
    }

    /**
     * A null argument does nothing and an IOException from close is ignored, so this can be called
     * from a finally block without a null check and without hiding the exception that is already
     * in flight.
     */
    public static void closeQuietly(final Reader reader) {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (final IOException ignore) {
            // All errors are ignored.
        }
    }

    public static void closeQuietly(final InputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (final IOException ignore) {
            // All errors are ignored.
        }
    }

    public static void closeQuietly(final OutputStream stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (final IOException ignore) {
            // All errors are ignored.
        }
    }

    public static void closeQuietly(final ZipFile file) {
        try {
            if (file != null) {
                file.close();
            }
        } catch (final IOException ignore) {
            // All errors are ignored.
        }
    }

    public static void closeQuietly(final RandomAccessFile file) {
        try {
            if (file != null) {
                file.close();
            }
        } catch (final IOException ignore) {
            // All errors are ignored.
        }
    }

    public static String readText(final InputStream inputStream) {
        return readText(inputStream, "");
    }

    public static String readText(final InputStream inputStream, final String charsetName) {
        assert
            inputStream != null : "";
        Reader reader = null;
        try {
            reader = new InputStreamReader(inputStream, charsetName);
            return readAllLines(new BufferedReader(reader));
        } catch (final IOException e) {
            throw WrappedRuntimeException.toRuntime(e);
        } finally {
            // Closing the InputStreamReader also closes the wrapped stream, so the caller's stream
            // is closed whether reading succeeds or fails.
            closeQuietly(reader);
        }
    }

    /**
     * readLine strips each terminator (\n, \r or \r\n), and NEWLINE is added after every line, so
     * "a\r\nb" comes back as "a\nb\n". Non-empty output always ends with NEWLINE, and empty input
     * gives "".
     */
    static String readAllLines(final BufferedReader bufferedReader) throws IOException {
        assert bufferedReader != null : "";
        final StringBuilder sb = new StringBuilder();
        String read = null;
        while ((read = bufferedReader.readLine()) != null) {
            sb.append(read).append(NEWLINE);
        }
        return sb.toString();
    }

    public static byte[] readBytes(final InputStream inputStream) throws IOException {
        assert inputStream != null : "";
        final int BUFSIZE = 4 * 1024;
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final OutputStream out = new BufferedOutputStream(baos);
        // A stream that is already a BufferedInputStream is used as it is, so it is not buffered
        // twice.
        final InputStream bufferedStream = inputStream instanceof BufferedInputStream ? inputStream : new BufferedInputStream(inputStream, BUFSIZE);

        final byte[] buffer = new byte[BUFSIZE];
        int bytes = 0;
        while ((bytes = bufferedStream.read(buffer)) != -1) {
            out.write(buffer, 0, bytes);
        }
        // Closing flushes the BufferedOutputStream into baos; without this, bytes still held in
        // its buffer would be missing from the returned array.
        out.close();
        return baos.toByteArray();
    }

}
