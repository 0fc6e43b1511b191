package com.solvozo.license.shared;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * File helpers of the ZIP utilities.
 */
public class FileUtils {

	private FileUtils() {
	}

	/**
	 * Deletes the file; <code>null</code> deletes nothing.
	 * @return true if the file was deleted.
	 */
	public static boolean delete(File file) {
		return file != null && file.delete();
	}

	/**
	 * @throws ArchiveException wrapping a {@link FileNotFoundException} if the file cannot be read.
	 */
	public static void checkReadable(File file) {
		if (!file.canRead()) {
			throw new ArchiveException(new FileNotFoundException(file.getAbsolutePath()));
		}
	}
}
