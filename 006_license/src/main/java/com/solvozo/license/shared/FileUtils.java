package com.solvozo.license.shared;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * File helpers of the ZIP entry editing.
 */
public class FileUtils
{
	private FileUtils()
	{
	}

	/**
	 * Deletes the file; <code>null</code> deletes nothing.
	 * 
	 * @return true if the file was deleted
	 */
	public static boolean deleteFile(File file)
	{
		return file != null && file.delete();
	}

	/**
	 * @throws WrappedRuntimeException wrapping a {@link FileNotFoundException} if the file cannot be read
	 */
	public static void checkReadable(File file)
	{
		if (!file.canRead())
			throw new WrappedRuntimeException(new FileNotFoundException(file.getAbsolutePath()));
	}
}
