/*
 * Exercises ZipUtils, the string and IO helpers, the wrapping rules of ArchiveException and
 * LicenseCheck. The zip test writes an entry into a new archive and reads it back using both
 * separators. The exception test checks which throwables are wrapped, and the licence test expects
 * every check to refuse.
 */
package com.solvozo.license.shared;

import static org.junit.jupiter.api.Assertions.*;

import com.solvozo.license.base.runtimecheck.LicenseCheck;
import com.solvozo.license.base.runtimecheck.LicenseCheckException;
import com.solvozo.license.base.runtimecheck.LicenseModule;
import java.io.*;
import java.util.Random;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseHelpersTest {

	@TempDir
	File dir;

	// replacing/removing an entry stops at File.createTempFile with the blank hidden prefix, writeEntry at the blank separator
	@Test
	void zipUtilsWriteAndRead() {
		String zip = new File(dir, "sub/a.zip").getPath();
		// The archive goes into sub, which does not exist yet.
		ZipUtils.createArchive(zip, "d", "e.txt", "abc".getBytes());
		assertArrayEquals("abc".getBytes(), ZipUtils.readEntry(zip, "d\\e.txt"));
		assertNull(ZipUtils.readEntry(zip, "e.txt"));
		ZipUtils.replaceEntry(zip, "d", "e.txt", new byte[0]);
		assertArrayEquals("abc".getBytes(), ZipUtils.readEntry(zip, "d/e.txt"));
		// A missing archive throws ArchiveException, and unwrapping it yields the
		// FileNotFoundException.
		ArchiveException ex = assertThrows(ArchiveException.class, () -> ZipUtils.readEntry(dir + "/none.zip", "e.txt"));
		assertTrue(ArchiveException.unwrap(ex) instanceof FileNotFoundException);
	}

	@Test
	void stringStreamUtilitiesAndWrappedExceptions() throws IOException {
		assertTrue(StringUtils.isBlank(null) && StringUtils.isBlank(" \t") && !StringUtils.isBlank(" a"));
		assertEquals("a, b", StringUtils.join(new String[] { "a", "b" }, ", "));
		assertEquals("", StringUtils.join(new String[0], ", "));
		assertTrue(StringUtils.stackTraceToString(new IOException("boom")).contains("boom"));
		byte[] big = new byte[10000];
		new Random(1).nextBytes(big);
		assertArrayEquals(big, IoUtils.readBytes(new ByteArrayInputStream(big)));
		assertEquals("a\nb\n", IoUtils.readText(new ByteArrayInputStream("a\r\nb".getBytes()), "UTF-8"));

		IOException io = new IOException();
		// Only checked exceptions are wrapped: the IOException round-trips to the same instance,
		// while the IllegalStateException is returned as is.
		assertSame(io, ArchiveException.unwrap(ArchiveException.wrap(io)));
		IllegalStateException rt = new IllegalStateException();
		assertSame(rt, ArchiveException.wrap(rt));
		assertSame(rt, ArchiveException.unwrap(rt));
		assertThrows(IllegalArgumentException.class, () -> new ArchiveException(rt));
		assertThrows(IllegalArgumentException.class, () -> new ArchiveException(null));
		// The cast selects the Throwable overload of wrap, which throws an Error instead of
		// wrapping it.
		assertThrows(OutOfMemoryError.class, () -> ArchiveException.wrap((Throwable) new OutOfMemoryError()));
	}

	@Test
	void licenseCheckRefusesWithoutLicence() {
		LicenseCheck check = LicenseCheck.create("p", new LicenseModule() {
			public String getProductId() { return "id"; }
			public String getProductVersion() { return "1"; }
		});
		check.setProductId("id");
		check.setProductVersion("1");
		// Even the largest int limit is refused.
		assertThrows(LicenseCheckException.class, () -> check.checkLimit("users", Integer.MAX_VALUE));
		assertThrows(LicenseCheckException.class, () -> check.checkFeature("f"));
		assertThrows(LicenseCheckException.class, () -> check.checkOption("o"));
	}
}
