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

public class ZipUtils {
	
	private static final String[] archiveMarkers = {decode(toChars("")), decode(toChars("")), decode(toChars(""))};
	private static final boolean assertionsOff = !ZipUtils.class.desiredAssertionStatus();
	private static final String[] messages = new String[] {
		decode(toChars("")), 
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))		
	}; 
	
	private ZipUtils() {
	}
	
	/**
	 * Writes binary content to the archive.
	 *
	 * If the archive doesn't exist yet, it will be created.
	 * If the archive entry already exists, it will be replaced.
	 * If the archive entry doesn't exist yet, it will be added.
	 *
	 * @param pathspec Path of the archive, optionally followed by a separator
	 *                 and the folder of the entry inside the archive.
	 * @param name     Name of the archive entry.
	 * @param binaryContent  Binary Content of the archive entry to add.
	 */
	public static void writeEntry(String pathspec, String name, byte[] binaryContent) {
		
		String archivePath = pathspec;
		String folder = null;
		
		int idx = pathspec.indexOf("");
		if (idx != -1) {
			archivePath = pathspec.substring(0, idx);
			folder = pathspec.substring(idx+1);
		}
		
		if (!new File(archivePath).exists()) {
			createArchive(archivePath, folder, name, binaryContent);
			return;
		}
		
		replaceEntry(archivePath, folder, name, binaryContent);	
	}


	/**
	 * Creates a new archive that contains only the specified entry with the
	 * specified content.
	 */
	public static void createArchive(String archivePath, String folder, String name, byte[] binaryContent) {
	
		File archiveFile = new File(archivePath);
		
		File dir = archiveFile.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		
		ZipOutputStream zipOut = null;
		try {

			zipOut = new ZipOutputStream(new FileOutputStream(archiveFile));
			writeNewEntry(zipOut, folder, name, binaryContent);
			
		} catch (IOException ex) {
			throw new ArchiveException(ex);
		} finally {
			IoUtils.closeQuietly(zipOut);
		}
	}
	
	/**
	 * Replaces the content of the specified entry in the specified archive
	 * with the specified content.
	 * If entry is not found, a new entry will be created in the archive.
	 * Empty content leaves the archive unchanged.
	 */
	public static void replaceEntry(String archivePath, String folder, String name, byte[] binaryContent) {
		
		assert !StringUtils.isBlank(archivePath) : messages[3];
		assert !StringUtils.isBlank(name) : messages[5];
		assert binaryContent != null : messages[4];
		
		if (binaryContent.length == 0) {
			return;
		}
		
		File archiveFile = new File(archivePath);
		
		boolean replaced = false;
		
		File tempFile = null;
		ZipFile zipIn = null;
		ZipOutputStream zipOut = null;
		
		try {
			
			tempFile = tempFileIn(archiveFile.getAbsoluteFile().getParentFile());
			zipIn = new ZipFile(archiveFile);
			zipOut = new ZipOutputStream(new FileOutputStream(tempFile));
			
			for (Enumeration<? extends ZipEntry> e = zipIn.entries(); e.hasMoreElements(); ) {
				
				ZipEntry ze = e.nextElement();
				if (ze.getName().equals(entryPath(folder, name))) {
					continue;
				}
				
				copyEntry(zipOut, ze, zipIn);
			}
			
			writeNewEntry(zipOut, folder, name, binaryContent);
			zipOut.close();
			replaced = true;
			
		} catch (IOException ex) {
			FileUtils.delete(tempFile);
			throw new ArchiveException(ex);
		} finally {
			IoUtils.closeQuietly(zipOut);
			IoUtils.closeQuietly(zipIn);
		}
		
		if (replaced) {
			replaceFile(archiveFile, tempFile);
		}
	}

	/**
	 * Reads the specified entry from the specified archive.
	 */
	public static byte[] readEntry(String archivePath, String entry) {
		
		assert !StringUtils.isBlank(archivePath) : messages[2];
		assert !StringUtils.isBlank(entry) : messages[1];
		
		File archiveFile = new File(archivePath);
		
		// check access
		FileUtils.checkReadable(archiveFile);
		
		ZipFile zipIn = null;
		InputStream in = null;
		
		try {
			
			zipIn = new ZipFile(archiveFile);
			
			ZipEntry ze = zipIn.getEntry(entry.replace('\\', '/'));
			if (ze == null) {
				
				ze = zipIn.getEntry(entry.replace('/', '\\'));
				if (ze == null) {
					// null means does not exist
					return null;
				}
			}
			
			byte[] content = new byte[(int) ze.getSize()];
			in = zipIn.getInputStream(ze);
			int offset = 0;
			while (offset < content.length) {
				int read = in.read(content, offset, content.length - offset);
				if (read < 0) {
					break;
				}
				offset += read;
			}
			
			return content;
			
		} catch (IOException ex) {
			throw new ArchiveException(ex);
		} finally {
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(zipIn);
		}
	}
	
	/**
	 * Removes the specified entry from the specified archive.
	 */
	public static void removeEntry(String archivePath, String entry) {
		
		assert !StringUtils.isBlank(archivePath) : messages[2];
		assert !StringUtils.isBlank(entry) : messages[1];
		
		File archiveFile = new File(archivePath);
		
		// check access
		FileUtils.checkReadable(archiveFile);
		
		boolean replaced = false;
		File tempFile = null;
		ZipFile zipIn = null;
		ZipOutputStream zipOut = null;

		try {

			tempFile = tempFileIn(archiveFile.getAbsoluteFile().getParentFile());
			zipIn = new ZipFile(archivePath);
			zipOut = new ZipOutputStream(new FileOutputStream(tempFile));

			for (Enumeration<? extends ZipEntry> e = zipIn.entries(); e.hasMoreElements();) {

				ZipEntry ze = e.nextElement();
				if (ze.getName().equals(entry)) {
					continue;
				}
				copyEntry(zipOut, ze, zipIn);
			}
			zipOut.close();
			replaced = true;
			
		} catch (IOException ex) {
			FileUtils.delete(tempFile);
			throw new ArchiveException(ex);
		} finally {
			IoUtils.closeQuietly(zipOut);
			IoUtils.closeQuietly(zipIn);
		}

		if (replaced) {
			replaceFile(archiveFile, tempFile);
		}
	} 

	/**
	 * Check for valid archive extensions.
	 */
	public static boolean isArchive(String resource) {
		if (Arrays.asList(archiveMarkers).contains(resource.substring(Math.max(0, resource.length() - 4)).toLowerCase())) {
			return true;
		}
		else {
			if (resource.indexOf(ZipUtils.archiveMarkers[1] + "") != -1) {
				return true;
			}
			if (resource.indexOf(ZipUtils.archiveMarkers[2] + "") != -1) {
				return true;
			}
			return false;
		}
	}

	
	// HELPER
	
	/**
	 *  Replaces the specified file target with file source.
	 *  Throws an exception if any error occurs during file operation.
	 */
	private static void replaceFile(File target, File source) {
		
		if (!FileUtils.delete(target)) {
			throw new IllegalStateException(String.format(messages[6], target.getAbsolutePath()));
		}
		
		if (!source.renameTo(target)) {
			throw new IllegalStateException(String.format(messages[7], source.getAbsolutePath()));
		}
	}
	
	/**
	 * Create a temporary file in the specified directory.
	 */
	private static File tempFileIn(File targetDir) throws IOException {
		
		return File.createTempFile(messages[0], null, targetDir);
	}
	
	/**
	 * Copies the specified zip entry (and its contents) from the specified 
	 * source zip to the specified destination zip.
	 * 
	 * ZipEntry.getName() returns the entire path to the entry in the zip.
	 * This is the same path that'll be created if the destination zip is
	 * extracted into a subfolder.
	 */
	private static void copyEntry(ZipOutputStream dest, ZipEntry entry, ZipFile sourceZip) throws IOException {
		
		entry.setCompressedSize(-1);
		dest.putNextEntry(entry);
		InputStream in = null;
		try {
			in = sourceZip.getInputStream(entry);
			dest.write(IoUtils.readBytes(in));
		} finally {
			IoUtils.closeQuietly(in);
		}
	}
	
	/**
	 * Writes a new entry to the specified archive.
	 */
	private static void writeNewEntry(ZipOutputStream archive, String folder, String name, byte[] binaryContent) throws IOException {
		
		archive.putNextEntry(new ZipEntry(entryPath(folder, name)));
		archive.write(binaryContent);
	}
	
	private static String entryPath(String folder, String name) {
		
		String path = name;
		if (folder != null) {
			path = folder + '/' + name;
		}
		
		return path;	
	}
	
	private static char[] toChars(String source) {

		char[] chars = source.toCharArray();
		
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x2c);
		}
		
		return chars;
	}
	
	private static String decode(char[] chars) {

		for (int i = 0, cnt = chars.length; i < cnt; i++) {

			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 'm');
				break;
			case 1:
				chars[i] = (char) (chars[i] ^ 'q');
				break;
			case 2:
				chars[i] = (char) (chars[i] ^ '7');
				break;
			case 3:
				chars[i] = (char) (chars[i] ^ 'b');
				break;
			default:
				chars[i] = (char) (chars[i] ^ ',');
				break;
			}
		}
		return new String(chars).intern();
	}
}
