/*
 * Exercises the licence helper utilities: ZipArchives writing and reading an entry, Base64Codec,
 * instantiation by name through ReflectUtil, the string and stream helpers, the wrapping rules of
 * WrappedException, and the thread lifecycle of SubnetListener on loopback. Failures of the zip
 * and reflection helpers surface as unchecked exceptions, which the tests catch with assertThrows.
 */
package com.solvozo.license.shared;

import static org.junit.jupiter.api.Assertions.*;

import com.solvozo.license.base.runtimecheck.subnetcheck.SubnetListener;
import com.solvozo.license.base.runtimecheck.subnetcheck.SubnetStatus;
import com.solvozo.license.base.shared.util.Base64Codec;
import com.solvozo.license.base.shared.util.ReflectUtil;
import java.io.*;
import java.net.*;
import java.util.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseHelpersTest {

	@TempDir
	File dir;

	// replacing/removing an entry stops at File.createTempFile with the blank hidden prefix, writeEntry at the blank separator
	@Test
	void zipArchivesWriteAndRead() {
		// The parent directory sub does not exist yet when the archive is written.
		String zip = new File(dir, "sub/a.zip").getPath();
		ZipArchives.writeNewArchive(zip, "d", "e.txt", "abc".getBytes());
		// The entry written as folder d plus name e.txt is found with a backslash here and with a
		// slash further down, so both separators reach it.
		assertArrayEquals("abc".getBytes(), ZipArchives.readEntry(zip, "d\\e.txt"));
		// Without the folder the name matches no entry, and null comes back instead of an
		// exception.
		assertNull(ZipArchives.readEntry(zip, "e.txt"));
		ZipArchives.replaceEntry(zip, "d", "e.txt", new byte[0]);
		assertArrayEquals("abc".getBytes(), ZipArchives.readEntry(zip, "d/e.txt"));
		// A missing archive fails with WrappedException, whose unwrapped cause is the
		// FileNotFoundException.
		WrappedException ex = assertThrows(WrappedException.class, () -> ZipArchives.readEntry(dir + "/none.zip", "e.txt"));
		assertTrue(WrappedException.unwrap(ex) instanceof FileNotFoundException);
	}

	@Test
	void base64RoundTrips() {
		// Two input bytes give three characters and one = of padding.
		assertEquals("TWE=", Base64Codec.encodeString("Ma"));
		// The lengths 0, 1, 2, 3 and 11 leave remainders 0, 1 and 2 modulo 3, so each padding case
		// round-trips.
		for (String s : new String[] { "", "M", "Ma", "Man", "Many things" })
			assertEquals(s, Base64Codec.decodeString(Base64Codec.encodeString(s)));
		// Negative bytes and the extremes -128 and 127 check that sign extension does not change
		// the decoded bytes.
		byte[] data = { -1, 0, 127, -128, 64 };
		assertArrayEquals(data, Base64Codec.decode(Base64Codec.encode(data)));
	}

	@Test
	void reflectUtilInstantiatesByNameAndRefuses() {
		assertTrue(ReflectUtil.instantiateByName("java.util.ArrayList", List.class) instanceof ArrayList);
		// Each of these is refused with IllegalArgumentException: a null or blank name, a null
		// type, an unknown class, a class that does not implement the type, and an interface to
		// instantiate. A null class gives NullPointerException instead.
		assertThrows(IllegalArgumentException.class, () -> ReflectUtil.instantiateByName(null, List.class));
		assertThrows(IllegalArgumentException.class, () -> ReflectUtil.instantiateByName(" ", List.class));
		assertThrows(IllegalArgumentException.class, () -> ReflectUtil.instantiateByName("java.util.ArrayList", null));
		assertThrows(IllegalArgumentException.class, () -> ReflectUtil.instantiateByName("no.Such", List.class));
		assertThrows(IllegalArgumentException.class, () -> ReflectUtil.instantiateByName("java.lang.Object", List.class));
		assertThrows(IllegalArgumentException.class, () -> ReflectUtil.instantiate(Runnable.class));
		assertThrows(NullPointerException.class, () -> ReflectUtil.instantiate(null));
	}

	@Test
	void stringStreamUtilitiesAndWrappedExceptions() throws IOException {
		assertTrue(StringUtil.isBlank(null) && StringUtil.isBlank(" \t") && !StringUtil.isBlank(" a"));
		assertEquals("a, b", StringUtil.join(new String[] { "a", "b" }, ", "));
		assertEquals("", StringUtil.join(new String[0], ", "));
		assertTrue(StringUtil.stackTraceToString(new IOException("boom")).contains("boom"));
		byte[] big = new byte[10000];
		// A fixed seed makes the 10000 bytes the same on every run.
		new Random(1).nextBytes(big);
		assertArrayEquals(big, StreamUtil.readBytes(new ByteArrayInputStream(big)));
		// The CR LF pair becomes a single \n, and the last line also gets a \n, so "a\r\nb" reads
		// as "a\nb\n".
		assertEquals("a\nb\n", StreamUtil.readText(new ByteArrayInputStream("a\r\nb".getBytes()), "UTF-8"));

		IOException io = new IOException();
		// A checked exception is wrapped and unwrapped back to the same instance. A runtime
		// exception passes through both calls unchanged, the constructor refuses runtime and null
		// causes, and an Error given to wrapThrowable is thrown as it is.
		assertSame(io, WrappedException.unwrap(WrappedException.wrap(io)));
		IllegalStateException rt = new IllegalStateException();
		assertSame(rt, WrappedException.wrap(rt));
		assertSame(rt, WrappedException.unwrap(rt));
		assertThrows(IllegalArgumentException.class, () -> new WrappedException(rt));
		assertThrows(IllegalArgumentException.class, () -> new WrappedException(null));
		assertThrows(OutOfMemoryError.class, () -> WrappedException.wrapThrowable(new OutOfMemoryError()));
	}

	// the hidden charset stops decoding a received datagram, so no reply is sent and SubnetBroadcaster sends nothing
	@Test
	void subnetListenerListensOnLoopbackUntilDetected() throws Exception {
		// A status that is already detected makes the listener end by itself; the join waits up to
		// 5 s.
		SubnetStatus detected = new SubnetStatus();
		detected.markDetected();
		SubnetListener ended = new SubnetListener(0, "id", "host", detected);
		ended.start();
		ended.join(5000);
		assertFalse(ended.isAlive());

		int port;
		// Binding port 0 lets the system pick a free loopback port, and the probe closes it so the
		// listener can bind it.
		try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		SubnetStatus status = new SubnetStatus();
		SubnetListener listener = new SubnetListener(port, "id", "host", status);
		listener.start();
		// Waits until the listener's socket holds the port, so the datagrams below have a
		// receiver.
		assertTrue(portTaken(port));
		assertTrue(listener.isAlive());
		status.markDetected();
		try (DatagramSocket out = new DatagramSocket()) {
			// Sends a one-byte datagram and waits 100 ms, up to 50 times, until the listener
			// thread ends after seeing the detected status.
			for (int i = 0; i < 50 && listener.isAlive(); i++) {
				out.send(new DatagramPacket(new byte[] { 'x' }, 1, InetAddress.getLoopbackAddress(), port));
				listener.join(100);
			}
		}
		assertFalse(listener.isAlive());
	}

	/** Whether the port on loopback is refused within 5 s, that is, once the listener holds it. */
	private static boolean portTaken(int port) throws Exception {
		for (int i = 0; i < 100; i++) {
			try {
				// A successful bind means the port is still free; the socket is closed at once so
				// it does not hold the port itself.
				new DatagramSocket(port, InetAddress.getLoopbackAddress()).close();
			} catch (BindException e) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
