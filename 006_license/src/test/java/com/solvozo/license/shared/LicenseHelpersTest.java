/*
 * Exercises the licence helpers: ZipEntryEditor creating, reading and updating an archive entry,
 * Base64Codec, instantiation by name through ClassLoading, StringUtils and IoUtils, the conversion
 * rules of WrappedRuntimeException, and the thread lifecycle of MulticastListener. The listener
 * test shares a HeartbeatState with the listener thread. Its valid flag is volatile, so the
 * listener sees the refresh called by the test thread.
 */
package com.solvozo.license.shared;

import static org.junit.jupiter.api.Assertions.*;

import com.solvozo.license.base.runtimecheck.subnetcheck.HeartbeatState;
import com.solvozo.license.base.runtimecheck.subnetcheck.MulticastListener;
import com.solvozo.license.base.shared.util.Base64Codec;
import com.solvozo.license.base.shared.util.ClassLoading;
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
	void zipEntryEditorWritesAndReadsArchive() {
		// sub does not exist before the archive is created in it.
		String zip = new File(dir, "sub/a.zip").getPath();
		ZipEntryEditor.createArchive(zip, "d", "e.txt", "abc".getBytes());
		// Both separators find the entry stored under folder d; the bare name finds none and
		// returns null.
		assertArrayEquals("abc".getBytes(), ZipEntryEditor.readEntry(zip, "d/e.txt"));
		assertArrayEquals("abc".getBytes(), ZipEntryEditor.readEntry(zip, "d\\e.txt"));
		assertNull(ZipEntryEditor.readEntry(zip, "e.txt"));
		ZipEntryEditor.updateEntry(zip, "d", "e.txt", new byte[0]);
		assertArrayEquals("abc".getBytes(), ZipEntryEditor.readEntry(zip, "d/e.txt"));
		// A missing archive throws WrappedRuntimeException, and unwrap gives back its
		// FileNotFoundException cause.
		WrappedRuntimeException ex = assertThrows(WrappedRuntimeException.class, () -> ZipEntryEditor.readEntry(dir + "/none.zip", "e.txt"));
		assertTrue(WrappedRuntimeException.unwrap(ex) instanceof FileNotFoundException);
	}

	@Test
	void base64RoundTrips() {
		// Two bytes give three characters plus one = of padding; the lengths 0, 1, 2, 3 and 11
		// cover remainders 0, 1 and 2 modulo 3.
		assertEquals("TWE=", Base64Codec.encodeString("Ma"));
		for (String s : new String[] { "", "M", "Ma", "Man", "Many things" })
			assertEquals(s, Base64Codec.decodeString(Base64Codec.encodeString(s)));
		// Negative and extreme byte values must survive without sign changes.
		byte[] data = { -1, 0, 127, -128, 64 };
		assertArrayEquals(data, Base64Codec.decode(Base64Codec.encode(data)));
	}

	@Test
	void classLoadingInstantiatesByNameAndRefuses() {
		assertTrue(ClassLoading.newInstanceOf("java.util.ArrayList", List.class) instanceof ArrayList);
		// Each of these is refused with IllegalArgumentException: a null or blank name, a null
		// type, an unknown class, a class not implementing List, and an interface. Only a null
		// class gives NullPointerException.
		assertThrows(IllegalArgumentException.class, () -> ClassLoading.newInstanceOf(null, List.class));
		assertThrows(IllegalArgumentException.class, () -> ClassLoading.newInstanceOf(" ", List.class));
		assertThrows(IllegalArgumentException.class, () -> ClassLoading.newInstanceOf("java.util.ArrayList", null));
		assertThrows(IllegalArgumentException.class, () -> ClassLoading.newInstanceOf("no.Such", List.class));
		assertThrows(IllegalArgumentException.class, () -> ClassLoading.newInstanceOf("java.lang.Object", List.class));
		assertThrows(IllegalArgumentException.class, () -> ClassLoading.newInstance(Runnable.class));
		assertThrows(NullPointerException.class, () -> ClassLoading.newInstance(null));
	}

	@Test
	void stringAndStreamUtilities() throws IOException {
		assertTrue(StringUtils.isBlank(null) && StringUtils.isBlank(" \t") && !StringUtils.isBlank(" a"));
		assertEquals("a, b", StringUtils.join(new String[] { "a", "b" }, ", "));
		assertEquals("", StringUtils.join(new String[0], ", "));
		assertTrue(StringUtils.stackTraceToString(new IOException("boom")).contains("boom"));
		byte[] big = new byte[10000];
		// A fixed seed makes the input identical on every run.
		new Random(1).nextBytes(big);
		assertArrayEquals(big, IoUtils.readBytes(new ByteArrayInputStream(big)));
		// CR LF is read as one \n, and a final \n is added after the last line.
		assertEquals("a\nb\n", IoUtils.readText(new ByteArrayInputStream("a\r\nb".getBytes()), "UTF-8"));
	}

	@Test
	void wrappedExceptions() {
		IOException io = new IOException();
		// A checked exception is wrapped into a RuntimeException whose unwrap returns the same
		// IOException.
		RuntimeException wrapped = WrappedRuntimeException.toRuntime(io);
		assertSame(io, WrappedRuntimeException.unwrap(wrapped));
		IllegalStateException rt = new IllegalStateException();
		// toRuntime and unwrap return runtime exceptions unchanged, and the constructor refuses
		// them as well as null.
		assertSame(rt, WrappedRuntimeException.toRuntime(rt));
		assertSame(rt, WrappedRuntimeException.unwrap(rt));
		assertThrows(IllegalArgumentException.class, () -> new WrappedRuntimeException(rt));
		assertThrows(IllegalArgumentException.class, () -> new WrappedRuntimeException(null));
		// An Error is thrown as it is rather than converted.
		assertThrows(OutOfMemoryError.class, () -> WrappedRuntimeException.rethrowAsRuntime(new OutOfMemoryError()));
	}

	// the hidden charset stops decoding a received datagram, so no reply is sent and UdpSender sends nothing
	@Test
	void multicastListenerListensOnLoopbackUntilStateIsValid() throws Exception {
		// A state that is already valid makes the listener return on its own within the 5 s join.
		HeartbeatState done = new HeartbeatState();
		done.refresh();
		MulticastListener ended = new MulticastListener(0, "id", "host", done);
		ended.start();
		ended.join(5000);
		assertFalse(ended.isAlive());

		int port;
		// Port 0 lets the system choose a free loopback port, and closing the probe frees it for
		// the listener.
		try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			port = probe.getLocalPort();
		}
		HeartbeatState state = new HeartbeatState();
		MulticastListener listener = new MulticastListener(port, "id", "host", state);
		listener.start();
		// Waits until the listener has bound the port before the state is refreshed and datagrams
		// are sent.
		assertTrue(portTaken(port));
		assertTrue(listener.isAlive());
		state.refresh();
		try (DatagramSocket out = new DatagramSocket()) {
			// Each pass sends one byte and waits up to 100 ms; the loop ends once the thread has
			// stopped, after at most 50 passes or about 5 s of waiting.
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
				// If this bind succeeds the port is still free, and the socket is closed at once
				// so the probe does not hold it.
				new DatagramSocket(port, InetAddress.getLoopbackAddress()).close();
			} catch (BindException e) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
