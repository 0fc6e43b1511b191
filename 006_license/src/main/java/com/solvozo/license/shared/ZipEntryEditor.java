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
 * Simple helper for sparse editing ZIP files.
 */
public class ZipEntryEditor
{
	private ZipEntryEditor()
	{
	}

	/**
	 * Checks if the specified file name represents an archive.
	 * 
	 * @param fileNameWithExtension
	 * @return
	 */
	public static boolean isArchive(String fileNameWithExtension)
	{
		return
			Arrays.asList(archiveSuffixes).contains(fileNameWithExtension.substring(Math.max(0, fileNameWithExtension.length() - 4)).toLowerCase())
			||
			(fileNameWithExtension.indexOf(archiveSuffixes[1] + "") != -1)
			||
			(fileNameWithExtension.indexOf(archiveSuffixes[2] + "") != -1);
	}

	/**
	 * Writes the content to the specified entry path. Creates, updates, or replaces the file/entry as needed.
	 * 
	 * @param entryPath either file path (without inner separator) or archive path, inner separator, plus entry path
	 * @param entryFileName name of entry within the archive
	 * @param content actual content to write
	 */
	public static void writeEntry(String entryPath, String entryFileName, byte[] content)
	{
		String archivePath = entryPath;
		String innerEntryPath = null;

		int idx = entryPath.indexOf("");
		if (idx != -1)
		{
			archivePath = entryPath.substring(0, idx);
			innerEntryPath = entryPath.substring(idx + 1);
		}

		boolean archiveExists = new File(archivePath).exists();
		if (!archiveExists)
		{
			createArchive(archivePath, innerEntryPath, entryFileName, content);
			return;
		}
		updateEntry(archivePath, innerEntryPath, entryFileName, content);
	}

	/**
	 * Creates the archive of the specified path with initial content. Will create parent folders as necessary.
	 * 
	 * @param archivePath function ensures its existence; will be created if necessary
	 * @param entryPath relative sub-directory within archive; only relevant for multi-file archive
	 * @param entryFileName entry file name within archive
	 * @param content
	 */
	public static void createArchive(String archivePath, String entryPath, String entryFileName,
		byte[] content)
	{
		File archiveFile = new File(archivePath);
		File parentFile = archiveFile.getParentFile();
		if (parentFile != null)
		{
			parentFile.mkdirs();
		}

		ZipOutputStream zipOut = null;
		try
		{
			zipOut = new ZipOutputStream(new FileOutputStream(archiveFile));
			writeNewEntry(zipOut, entryPath, entryFileName, content);
		}
		catch (IOException ioEx)
		{
			throw new WrappedRuntimeException(ioEx);
		}
		finally
		{
			IoUtils.closeQuietly(zipOut);
		}
	}

	public static void updateEntry(String archivePath, String entryPath, String entryFileName,
		byte[] content)
	{
		assert !StringUtils.isBlank(archivePath) : messages[5];
		assert !StringUtils.isBlank(entryFileName) : messages[7];
		assert content != null : messages[6];

		if (content.length == 0)
			return;

		File zipFile = new File(archivePath);
		File tmpZipFile = null;

		boolean wasUpdated = false;
		ZipFile origZip = null;
		ZipOutputStream zipOut = null;
		try
		{
			tmpZipFile = createTempArchive(zipFile.getAbsoluteFile().getParentFile());

			origZip = new ZipFile(zipFile);
			zipOut = new ZipOutputStream(new FileOutputStream(tmpZipFile));

			ZipEntry curEntry;
			Enumeration<? extends ZipEntry> entriesEnum;
			for (entriesEnum = origZip.entries(); entriesEnum.hasMoreElements();)
			{
				curEntry = entriesEnum.nextElement();
				if (curEntry.getName().equals(joinEntryPath(entryPath, entryFileName)))
				{
					// the old entry is replaced by the new content below
					continue;
				}

				copyEntry(zipOut, curEntry, origZip);
			}

			writeNewEntry(zipOut, entryPath, entryFileName, content);
			zipOut.close();
			wasUpdated = true;
		}
		catch (IOException ioEx)
		{
			FileUtils.deleteFile(tmpZipFile); // cleanup
			throw new WrappedRuntimeException(ioEx);
		}
		finally
		{
			IoUtils.closeQuietly(zipOut);
			IoUtils.closeQuietly(origZip);
		}

		if (wasUpdated)
		{
			replaceFile(zipFile, tmpZipFile);
		}
	}

	public static byte[] readEntry(String archivePath, String entryFileName)
	{
		assert !StringUtils.isBlank(archivePath) : messages[3];
		assert !StringUtils.isBlank(entryFileName) : messages[4];

		File zipFile = new File(archivePath);
		FileUtils.checkReadable(zipFile);

		ZipFile origZip = null;
		InputStream objIn = null;
		try
		{
			origZip = new ZipFile(zipFile);
			ZipEntry entry = origZip.getEntry(entryFileName.replace('\\', '/'));
			if (entry == null)
			{
				entry = origZip.getEntry(entryFileName.replace('/', '\\')); // fall back to backslash separators
				if (entry == null)
					return null;
			}
			byte[] entryBytes = new byte[(int)entry.getSize()];
			objIn = origZip.getInputStream(entry);
			int offset = 0;
			while (offset < entryBytes.length)
			{
				int count = objIn.read(entryBytes, offset, entryBytes.length - offset);
				if (count == -1)
					break;
				offset += count;
			}
			return entryBytes;
		}
		catch (IOException ioEx)
		{
			throw new WrappedRuntimeException(ioEx);
		}
		finally
		{
			IoUtils.closeQuietly(objIn);
			IoUtils.closeQuietly(origZip);
		}
	}

	public static void removeEntry(String archivePath, String entryFileName)
	{
		assert !StringUtils.isBlank(archivePath) : messages[3];
		assert !StringUtils.isBlank(entryFileName) : messages[4];

		File zipFile = new File(archivePath);
		FileUtils.checkReadable(zipFile);

		File tmpZipFile = null;

		boolean wasUpdated = false;
		ZipFile origZip = null;
		ZipOutputStream zipOut = null;
		try
		{
			tmpZipFile = createTempArchive(zipFile.getAbsoluteFile().getParentFile());

			origZip = new ZipFile(archivePath);
			zipOut = new ZipOutputStream(new FileOutputStream(tmpZipFile));

			ZipEntry curEntry;
			Enumeration<? extends ZipEntry> entriesEnum;
			for (entriesEnum = origZip.entries(); entriesEnum.hasMoreElements();)
			{
				curEntry = entriesEnum.nextElement();
				if (curEntry.getName().equals(entryFileName))
				{
					// skip the removed entry
					continue;
				}
				copyEntry(zipOut, curEntry, origZip);
			}
			zipOut.close();
			wasUpdated = true;
		}
		catch (IOException ioEx)
		{
			FileUtils.deleteFile(tmpZipFile); // cleanup
			throw new WrappedRuntimeException(ioEx);
		}
		finally
		{
			IoUtils.closeQuietly(zipOut);
			IoUtils.closeQuietly(origZip);
		}

		if (wasUpdated)
		{
			replaceFile(zipFile, tmpZipFile);
		}
	}

	/**
	 * Replaces the provided file with the tmp file.
	 * The provided file is deleted and the tmp file is renamed to it.
	 * 
	 * @throws IllegalStateException if the replace operation failed
	 */
	private static void replaceFile(File zipFile, File tmpZipFile)
	{
		boolean succeeded = FileUtils.deleteFile(zipFile);
		if (succeeded)
		{
			succeeded = tmpZipFile.renameTo(zipFile);
		}
		else
		{
			throw new IllegalStateException(String.format(messages[2], zipFile.getAbsolutePath()));
		}

		if (succeeded)
			return;

		throw new IllegalStateException(String.format(messages[1], tmpZipFile.getAbsolutePath()));
	}

	/**
	 * Creates a temporary ZIP file within the provided directory.
	 * 
	 * @param tmpDir the directory within which the temp file is created
	 * @return the temp file (whose content must be replaced afterwards)
	 * @throws IOException
	 */
	private static File createTempArchive(File tmpDir) throws IOException
	{
		return File.createTempFile(messages[0], null, tmpDir);
	}

	private static void copyEntry(final ZipOutputStream pZipOut, final ZipEntry pEntry,
		final ZipFile pZipFile) throws IOException
	{
		pEntry.setCompressedSize(-1);
		pZipOut.putNextEntry(pEntry);
		InputStream objIn = null;
		try
		{
			objIn = pZipFile.getInputStream(pEntry);
			pZipOut.write(IoUtils.readBytes(objIn));
		}
		finally
		{
			IoUtils.closeQuietly(objIn);
		}
	}

	private static void writeNewEntry(final ZipOutputStream pZipOut, final String pEntryPath,
		final String pEntryFileName, final byte[] pFileContent) throws IOException
	{
		pZipOut.putNextEntry(new ZipEntry(joinEntryPath(pEntryPath, pEntryFileName)));
		pZipOut.write(pFileContent);
	}

	private static String joinEntryPath(final String pEntryPath, final String pEntryName)
	{
		return (pEntryPath != null ? new StringBuilder(String.valueOf(pEntryPath))
					.append('/').append(pEntryName)
					.toString()
					: pEntryName);
	}

	private static char[] toXorChars(String xorMe) {
char[] xorChars = xorMe.toCharArray();
        if (xorChars.length == 1)
            xorChars[0] ^= 'e';
        return xorChars;
}
private static String fromXorChars(char[] xorChars) {
int len = xorChars.length;
for (int i = 0; i < len; i++)
{
char c = xorChars[i];
c ^= new int[] {27, 55, 79, 17, 101}[i % 5];
xorChars[i] = c;
}
return new String(xorChars).intern();
}
private static final String[] messages = new String[] {
fromXorChars(toXorChars("")),
fromXorChars(toXorChars("")),
fromXorChars(toXorChars("")),
fromXorChars(toXorChars("")),
fromXorChars(toXorChars("")),
fromXorChars(toXorChars("")),
fromXorChars(toXorChars("")),
fromXorChars(toXorChars(""))
};
private static final String[] archiveSuffixes = new String[]
{
fromXorChars(toXorChars("")),
fromXorChars(toXorChars("")),
fromXorChars(toXorChars(""))
};
}
