/*
 * Null-tolerant close helpers and whole-stream readers that pull all text or all bytes from an
 * input stream in one call. readText wraps the stream in a reader for a charset, hands it to
 * readAllLines, and closes the reader in a finally block, turning any IOException into a
 * WrappedException. readBytes copies the stream chunk by chunk into memory through a small
 * three-state loop. The public mode field is shared with StringUtil, whose padding and blank
 * checks read it.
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

public class StreamUtil {

    /**
     * Filled once in the static block; the entries serve as assert messages, and index 1 is also
     * the default charset name used by readText(InputStream).
     */
    private static final String[] messages;

    static {
        String[] sourcesarray = new String[4];
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int num = 0; length > num; num++)
            chars[num] = (char) (chars[num] ^ (num % 5 == 0 ? 4 : (num % 5 == 1 ? 57 : (num % 5 == 2 ? 97 : (num % 5 == 3 ? 125 : 57)))));
        sourcesarray[0] = new String(chars).intern();
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        for (int num1 = 0; length1 > num1; num1++)
            chars1[num1] = (char) (chars1[num1] ^ (num1 % 5 == 0 ? 4 : (num1 % 5 == 1 ? 57 : (num1 % 5 == 2 ? 97 : (num1 % 5 == 3 ? 125 : 57)))));
        sourcesarray[1] = new String(chars1).intern();
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        for (int num2 = 0; length2 > num2; num2++)
            chars2[num2] = (char) (chars2[num2] ^ (num2 % 5 == 0 ? 4 : (num2 % 5 == 1 ? 57 : (num2 % 5 == 2 ? 97 : (num2 % 5 == 3 ? 125 : 57)))));
        sourcesarray[2] = new String(chars2).intern();
        char[] chars3 = "".toCharArray();
        int length3 = chars3.length;
        for (int num3 = 0; length3 > num3; num3++)
            chars3[num3] = (char) (chars3[num3] ^ (num3 % 5 == 0 ? 4 : (num3 % 5 == 1 ? 57 : (num3 % 5 == 2 ? 97 : (num3 % 5 == 3 ? 125 : 57)))));
        sourcesarray[3] = new String(chars3).intern();
        messages = sourcesarray;
    }

    /**
     * Appended after every line by readAllLines, so the original terminators are replaced:
     * "a\r\nb" comes back as "a\nb\n".
     */
    public static final char NEWLINE = '\n';

    private StreamUtil() {
    }

    /**
     * Returns at once on null and swallows IOException, so a close failure inside a finally block
     * cannot replace an exception already being thrown.
     */
    public static void closeQuietly(Reader reader) {
        if (reader == null)
            return;
        try {
            reader.close();
        } catch (IOException e) {
            // do nothing
        }
    }

    public static void closeQuietly(InputStream inputStream) {
        if (inputStream == null)
            return;
        try {
            inputStream.close();
        } catch (IOException e) {
            // do nothing
        }
    }

    public static void closeQuietly(OutputStream outputStream) {
        if (outputStream == null)
            return;
        try {
            outputStream.close();
        } catch (IOException e) {
            // do nothing
        }
    }

    /**
     * ZipFile and RandomAccessFile are not streams, so they need their own overloads.
     */
    public static void closeQuietly(ZipFile file) {
        if (file == null)
            return;
        try {
            file.close();
        } catch (IOException e) {
            // do nothing
        }
    }

    public static void closeQuietly(RandomAccessFile accessFile) {
        if (accessFile == null)
            return;
        try {
            accessFile.close();
        } catch (IOException e) {
            // do nothing
        }
    }

    public static String readText(InputStream inputStream) {
        return readText(inputStream, messages[1]);
    }

    /**
     * Closing the reader also closes the caller's stream. An unknown charset name makes the
     * InputStreamReader constructor throw UnsupportedEncodingException, which is an IOException
     * and so gets wrapped; the reader is then still null, the finally close does nothing, and the
     * stream is left open.
     */
    public static String readText(InputStream inputStream, String encodingName) {
        assert inputStream != null : messages[2];
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, encodingName);
            return readAllLines(new BufferedReader(inputStreamReader));
        } catch (IOException e1) {
            throw WrappedException.wrap(e1);
        } finally {
            StreamUtil.closeQuietly(inputStreamReader);
        }
    }

    /**
     * An empty stream gives "", and any non-empty result ends with NEWLINE even when the last line
     * had no terminator. The caller owns and closes the reader.
     */
    static String readAllLines(BufferedReader reader) throws IOException {
        assert reader != null : messages[0];
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null)
            builder.append(line).append(NEWLINE);
        return builder.toString();
    }

    private static final int BUFFER_SIZE = 4096;

    /**
     * Mutable global flag read by StringUtil; 0 is the only value the shown code treats specially.
     */
    public static int mode = 0;

    /**
     * Reads to end of stream but never closes in; the buffered wrapper only replaces the local
     * reference.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        assert in != null : messages[3];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(bos);
        in = in instanceof BufferedInputStream ? in : new BufferedInputStream(in, BUFFER_SIZE);
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;
        // state 0: read a chunk, state 1: write it out, state 2: end of stream reached
        int state = 0;
        do {
            switch (state) {
                case 0:
                    // read returns -1 only at end of stream; any other count moves to state 1 so
                    // that exactly count bytes are written.
                    if ((count = in.read(buffer)) != -1)
                        state = 1;
                    else
                        state = 2;
                    break;
                // Handles state 1; label order in a switch does not matter, so case 2 is still
                // matched on its own.
                default:
                    out.write(buffer, 0, count);
                    state = 0;
                    break;
                case 2:
                    // Closing the BufferedOutputStream flushes its pending bytes into bos; reading
                    // bos before this could drop the last chunk.
                    out.close();
                    return bos.toByteArray();
            }
        } while (true);
    }
}
