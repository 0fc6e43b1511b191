package com.solvozo.license.shared;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * File helpers of the ZIP archive utilities.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * Deletes the file; <code>null</code> deletes nothing.
     * @return true if the file was deleted.
     */
    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    /**
     * @throws WrappedException wrapping a {@link FileNotFoundException} if the file does not exist.
     */
    public static void checkExists(File file) {
        if (!file.exists())
            throw new WrappedException(new FileNotFoundException(file.getAbsolutePath()));
    }
}
