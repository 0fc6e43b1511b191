/*
 * Reads, writes, replaces and removes single entries of ZIP archives on disk. An existing archive
 * is never edited in place. Every entry to keep is copied into a temporary file in the same
 * directory, any new entry is appended, and the stream is closed. Only then does replaceFile swap
 * the temporary file in for the original. Checked IOExceptions are rethrown as the unchecked
 * WrappedException. Paths inside an archive are joined with '/' by joinPath, and markers and
 * messages are filled at class initialization through toDecodedChars and decodeString.
 */
package com.solvozo.license.shared;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Utility methods to work with ZIP archives.
 */
public class ZipArchives {

    /**
     * Three strings used by isArchivePath: element 0 is matched against the lowercased ending of a
     * path, while elements 1 and 2 are searched for anywhere in it.
     */
    private static final String[] markers = new String[] {
            decodeString(toDecodedChars("")),
            decodeString(toDecodedChars("")),
            decodeString(toDecodedChars("")) };

    /**
     * Private so the class cannot be instantiated; all members are static.
     */
    private ZipArchives() {
    }

    /**
     * Checks if the entry path represents a ZIP archive. Currently the decision
     * is made based on the file name only.
     *
     * @param entryPath the file name or path inside some ZIP archive.
     * @return true if the path is taken for a ZIP archive path, otherwise false.
     */
    public static boolean isArchivePath(String entryPath) {
        // The loop body runs once and returns on the first hit. Math.max keeps the substring start
        // non-negative for short names, e.g. "ab" gives substring(0) = "ab", while "x/a.b.c" gives
        // its last four chars ".b.c". A null path throws NullPointerException.
        for (int ok = (Arrays.asList(markers).contains(entryPath.substring(Math.max(0, entryPath.length()-4)).toLowerCase()))?1:0;;) {
            if (ok != 0) {
                return (ok != 0);
            }
            // Unlike the suffix test above, these two searches are case-sensitive and match
            // anywhere in the path.
            ok =  (entryPath.indexOf(markers[1]+"") != -1)?1:0;
            if (ok != 0) {
                return (ok != 0);
            }
            ok =  (entryPath.indexOf(markers[2]+"") != -1)?1:0;
            if (ok != 0) {
                return (ok != 0);
            }
            return false;
        }
    }

    /**
     * When indexOf finds a separator, text before it is the archive file and text after that
     * single character is the path inside; otherwise entryPathInArchive stays null and the whole
     * string names the archive.
     */
    public static void writeEntry(String entryPath, String entryName, byte[] content) {
        String entryPathInArchive = null;
        String archivePath = entryPath;
        // split the path into the archive file and the path inside the archive
        int indexArchiveFile = entryPath.indexOf("");
        for (;;) {
            if(indexArchiveFile != -1) {
                archivePath = entryPath.substring(0, indexArchiveFile);
                entryPathInArchive = entryPath.substring(indexArchiveFile + 1);
            }
            // A missing archive is created holding just this entry; an existing one falls through
            // to replaceEntry after the loop, keeping its other entries.
            boolean fileExist = new File(archivePath).exists();
            if(fileExist) {
                break;
            }
            writeNewArchive(archivePath, entryPathInArchive, entryName, content);
            return;
        }
        replaceEntry(archivePath, entryPathInArchive, entryName, content);
    }

    /**
     * Any existing file with this name is truncated by FileOutputStream, so the result holds
     * exactly one entry; the return value of mkdirs is ignored.
     */
    public static void writeNewArchive(String zipFileName, String entryPathInArchive, String entryName, byte[] content) {
        File zipFile = new File(zipFileName);
        File parent = zipFile.getParentFile();
        for (;;) {
            if (parent != null) {
                parent.mkdirs();
                break;
            }
            break;
        }
        ZipOutputStream zipOutputStream = null;
        try {
            zipOutputStream = new ZipOutputStream(new FileOutputStream(zipFile));
            putEntry(zipOutputStream, entryPathInArchive, entryName, content);
        } catch (IOException e) {
            throw new WrappedException(e);
        } finally {
            // Closing the ZipOutputStream writes the central directory; without it the file would
            // not be a readable archive.
            StreamUtil.closeQuietly(zipOutputStream);
        }
    }

    /**
     * The asserts only run with assertions enabled. Empty content returns early, leaving any
     * existing entry of that name untouched rather than removing it.
     */
    public static void replaceEntry(String archivePath, String entryPathInArchive, String entryName, byte[] content) {
        assert !StringUtil.isBlank(archivePath) : messages[0];
        assert !StringUtil.isBlank(entryName) : messages[2];
        assert content != null : messages[1];
        if (content.length == 0) {
            return;
        }

        File zipFile = new File(archivePath);

        ZipFile oldZipFile = null;
        ZipOutputStream zipOutputStream = null;
        File tempFile = null;
        boolean shouldReplaceFile = false;
        try {
            // getAbsoluteFile is needed because a relative name such as "a.zip" has a null parent,
            // and createTempFile would then use the default temp directory instead of the
            // archive's own.
            tempFile = tempFileIn(zipFile.getAbsoluteFile().getParentFile());
            oldZipFile = new ZipFile(zipFile);
            zipOutputStream = new ZipOutputStream(new FileOutputStream(tempFile));
            // copy all entries except the one that gets replaced
            for (Enumeration entries = oldZipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // Skipping the old entry with the joined name lets putEntry add it afresh; copying
                // it too would give ZipOutputStream a duplicate name, which it rejects with a
                // ZipException.
                if (entry.getName().equals(joinPath(entryPathInArchive, entryName))) {
                    continue;
                }
                copyEntry(zipOutputStream, entry, oldZipFile);
            }

            putEntry(zipOutputStream, entryPathInArchive, entryName, content);
            // Closed inside the try so that a failure while finishing the archive reaches the
            // catch and deletes the temp file; shouldReplaceFile becomes true only after a
            // successful close.
            zipOutputStream.close();
            shouldReplaceFile = true;
        } catch (IOException e) {
            FileUtil.delete(tempFile);
            throw new WrappedException(e);
        } finally {
            StreamUtil.closeQuietly(zipOutputStream);
            StreamUtil.closeQuietly(oldZipFile);
        }
        // The swap runs after the finally block has closed both the reader and the writer of the
        // two files.
        if (shouldReplaceFile) {
            replaceFile(zipFile, tempFile);
        }
    }

    /**
     * Looks the name up with '/' separators first, then with '\\', so "d\\a.txt" is tried as
     * "d/a.txt" and then as "d\\a.txt"; null is returned when neither exists.
     */
    public static byte[] readEntry(String archivePath, String entryName) {
        assert !StringUtil.isBlank(archivePath) : messages[4];
        assert !StringUtil.isBlank(entryName) : messages[5];
        File zipFile = new File(archivePath);
        FileUtil.checkExists(zipFile);
        ZipFile oldZipFile = null;
        InputStream inputStream = null;
        try {
            oldZipFile = new ZipFile(zipFile);
            ZipEntry zipEntry = oldZipFile.getEntry(entryName.replace('\\', '/'));
            if (zipEntry == null) {
                zipEntry = oldZipFile.getEntry(entryName.replace('/', '\\'));
                for (;;) {
                    if (zipEntry == null) {
                        return null;
                    }
                    break;
                }
            }
            byte[] bytes = new byte[(int) zipEntry.getSize()];
            inputStream = oldZipFile.getInputStream(zipEntry);
            int offset = 0;
            // A single read may return fewer bytes than asked, so the loop advances offset until
            // the buffer is full or the stream ends.
            while (offset < bytes.length) {
                int count = inputStream.read(bytes, offset, bytes.length - offset);
                if (count < 0) {
                    break;
                }
                offset += count;
            }
            return bytes;
        } catch (IOException ex) {
            throw new WrappedException(ex);
        } finally {
            StreamUtil.closeQuietly(inputStream);
            StreamUtil.closeQuietly(oldZipFile);
        }
    }

    /**
     * Same copy-and-swap as replaceEntry, but entryName is compared as given, without joinPath or
     * separator conversion. If nothing matches, the archive is rewritten with all entries
     * unchanged.
     */
    public static void removeEntry(String archivePath, String entryName) {
        assert !StringUtil.isBlank(archivePath) : messages[4];
        assert !StringUtil.isBlank(entryName) : messages[5];

        File zipFile = new File(archivePath);
        FileUtil.checkExists(zipFile);

        ZipFile oldZipFile = null;
        ZipOutputStream zipOutputStream = null;
        File tempFile = null;

        boolean shouldReplaceFile = false;
        try {
            tempFile = tempFileIn(zipFile.getAbsoluteFile().getParentFile());
            oldZipFile = new ZipFile(archivePath);
            zipOutputStream = new ZipOutputStream(new FileOutputStream(tempFile));
            // copy all entries except the one that gets removed
            for (Enumeration entries = oldZipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.getName().equals(entryName)) {
                    continue;
                }
                copyEntry(zipOutputStream, entry, oldZipFile);
            }
            zipOutputStream.close();
            shouldReplaceFile = true;
        } catch (IOException e) {
            FileUtil.delete(tempFile);
            throw new WrappedException(e);
        } finally {
            StreamUtil.closeQuietly(zipOutputStream);
            StreamUtil.closeQuietly(oldZipFile);
        }
        if (shouldReplaceFile) {
            replaceFile(zipFile, tempFile);
        }
    }

    /**
     * The original is deleted before the rename. If the delete fails, the temp file is left
     * behind; if the rename fails, the original is already gone and the data survives only in the
     * replacement, whose path goes into the message.
     */
    private static void replaceFile(File original, File replacement) {
        boolean doRename = FileUtil.delete(original);
        for (;;) {
            if (doRename) {
                doRename = replacement.renameTo(original);
                break;
            }
            throw new IllegalStateException(String.format(messages[6], original.getAbsolutePath()));
        }
        if (doRename) {
            return;
        }

        throw new IllegalStateException(String.format(messages[7], replacement.getAbsolutePath()));
    }

    private static File tempFileIn(File parent) throws IOException {
        // A null suffix makes createTempFile use ".tmp".
        return File.createTempFile(messages[3], null, parent);
    }

    private static void copyEntry(ZipOutputStream out, ZipEntry entry, ZipFile oldZipFile) throws IOException {
        // Clearing the stored compressed size lets ZipOutputStream recompress the data. Otherwise
        // a deflated entry whose new compressed size differs from the recorded one would raise a
        // ZipException.
        entry.setCompressedSize(-1);
        out.putNextEntry(entry);
        InputStream in = null;
        try {
            in = oldZipFile.getInputStream(entry);
            out.write(StreamUtil.readBytes(in));
        } finally {
            StreamUtil.closeQuietly(in);
        }
    }

    private static void putEntry(ZipOutputStream zipOutputStream, String entryPathInArchive, String entryName, byte[] content) throws IOException {
        // The new entry takes the stream's default method and is finished by the next putNextEntry
        // or by close.
        zipOutputStream.putNextEntry(new ZipEntry(joinPath(entryPathInArchive, entryName)));
        zipOutputStream.write(content);
    }

    /**
     * ("d", "a.txt") gives "d/a.txt", while (null, "a.txt") gives just "a.txt".
     */
    private static String joinPath(String entryPathInArchive, String entryName) {
        String path = entryName;
        for (;;) {
            if (entryPathInArchive != null) {
                path = entryPathInArchive + '/' + entryName;
            }
            return path;
        }

    }

    private static char[] toDecodedChars(String str) {
        char[] chars = str.toCharArray();
        // Runs at most once, and only for a one-character string, changing that single char in
        // place.
        for (int index = (chars.length == 1)?1:0; index != 0; index = 0) {
            chars[0] ^= 'N';
        }
        return chars;
    }

    private static String decodeString(char[] chars) {
        // Each char is XORed in place with one of five fixed chars chosen by index mod 5; the
        // result is interned.
        for(int i = 0, size = chars.length; i < size; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= '\"';
                    break;
                case 1:
                    chars[i] ^= 'B';
                    break;
                case 2:
                    chars[i] ^= '?';
                    break;
                case 3:
                    chars[i] ^= 'W';
                    break;
                default:
                    chars[i] ^= 'N';
                    break;
            }
        }
        return new String(chars).intern();
    }

    /**
     * Texts picked by index for the asserts, the temp file prefix and the exceptions; indices 6
     * and 7 are passed to String.format with a file path.
     */
    private static final String messages[] = {
            decodeString(toDecodedChars("")),
            decodeString(toDecodedChars("")),
            decodeString(toDecodedChars("")),
            decodeString(toDecodedChars("")),
            decodeString(toDecodedChars("")),
            decodeString(toDecodedChars("")),
            decodeString(toDecodedChars("")),
            decodeString(toDecodedChars("")) };
}
