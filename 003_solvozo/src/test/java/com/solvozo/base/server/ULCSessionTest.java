/*
 * Tests ULCSession from the server side. A new session becomes the current one, and proxies
 * created afterwards register in it. processRequests takes incoming requests, dispatches them to
 * proxies between the round-trip listener calls, and returns the outgoing requests queued
 * meanwhile. Other tests cover the proxy registry, the per-class property bit indices and
 * CellComponentTemplateStorage. Handled records the invocations it receives, and Cell is a minimal
 * cell component whose only attribute is its text.
 */
package com.solvozo.base.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.solvozo.base.application.GridBagConstraints;
import com.solvozo.base.application.ULCBoxPane;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.ULCTextField;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Oid;
import com.solvozo.base.shared.internal.Request;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ULCSessionTest {

	@Test
	void queuesTheUploadAndTheCallOfAChangedProperty() {
		ULCSession session = new ULCSession("test", null);
		assertSame(session, ULCSession.currentSession());
		ULCBoxPane pane = new ULCBoxPane(true);
		// add(child) and set(...) read charAt of a blank hidden alignment name
		pane.add(new ULCTextField(), new GridBagConstraints());
		pane.upload();
		pane.setToolTipText("tip");

		// An empty incoming batch still returns everything queued since the session was created:
		// the addProxyDescription request first, then the pane's create, then the tool tip change
		// made after the upload.
		Request[] out = session.processRequests(new Request[0]);
		assertEquals(3, out.length);
		assertEquals("addProxyDescription", out[0].getMethodName());
		assertEquals("create", out[1].getMethodName());
		assertEquals(Oid.getOid(pane.getId()), out[1].getArguments().toObject());
		assertEquals(pane.getId(), out[2].getId());
		Object[] args = (Object[]) out[2].getArguments().toObject();
		assertEquals("tip", args[args.length - 1]);
		// The first call drains the queue, so a second empty round trip returns nothing.
		assertEquals(0, session.processRequests(new Request[0]).length);
	}

	@Test
	void roundTripListenersRunAroundTheRequestsInTheSession() throws Exception {
		ULCSession session = new ULCSession("test", null);
		List<String> log = new ArrayList<String>();
		// It is created while session is current, so it registers there; its log receives "m[a]"
		// for method m with argument a.
		Handled proxy = new Handled(log);
		IRoundTripListener listener = new IRoundTripListener() {
			public void roundTripDidStart(RoundTripEvent event) {
				log.add("start");
			}

			public void roundTripWillEnd(RoundTripEvent event) {
				log.add("end");
				// a filter job sends its result and leaves at the end of the round trip
				ULCSession.currentSession().send(proxy.getId(), "result", new Anything(1));
				ULCSession.currentSession().removeRoundTripListener(this);
			}
		};
		session.addRoundTripListener(listener);
		int id = proxy.getId();
		// This makes another session current, yet the listener's currentSession() calls below
		// still reach session, and the final assertion shows session is not left current
		// afterwards.
		new ULCSession("other", null);

		// The request to id 999, which no proxy has, adds nothing to the log or to the output;
		// only m reaches the proxy.
		Request[] out = session.processRequests(new Request[] { new Request(id, "m", new Anything(new Object[] { "a" })),
				new Request(999, "gone", new Anything()) });
		assertEquals("[start, m[a], end]", log.toString());
		assertEquals(1, out.length);
		assertEquals("result", out[0].getMethodName());
		// The listener removed itself during the first round trip, so this one logs nothing more
		// and the size stays 3.
		session.processRequests(new Request[0]);
		assertEquals(3, log.size());
		assertNotSame(session, ULCSession.currentSession());
	}

	@Test
	void registryFindsRegisteredProxiesOnly() throws Exception {
		ULCSession session = new ULCSession("test", null);
		Handled proxy = new Handled(null);
		// An id that was never registered gives StaleReferenceException rather than null.
		assertThrows(StaleReferenceException.class, () -> session.getRegistry().find(99));
		assertSame(proxy, session.getRegistry().find(proxy.getId()));
		// Marking the proxy collectable and then uncollectable leaves it findable both times.
		session.markCollectable(proxy);
		assertSame(proxy, session.getRegistry().find(proxy.getId()));
		session.markUncollectable(proxy);
		assertSame(proxy, session.getRegistry().find(proxy.getId()));
	}

	@Test
	void givesOneIndexPerClassAndPropertyName() {
		ULCSession session = new ULCSession("test", null);
		Handled proxy = new Handled(null);
		// Before any toBitIndex call for the class, a property has no index and -1 comes back.
		assertEquals(-1, session.getPropertyIndex(proxy, "a"));
		int a = session.toBitIndex(Handled.class, "a");
		int b = session.toBitIndex(Handled.class, "b");
		assertEquals(a, session.toBitIndex(Handled.class, "a"));
		assertEquals(b, session.getPropertyIndex(proxy, "b"));
		assertEquals(false, a == b);
		// Indices are kept per class: "a" has one for Handled, but ULCTextField still gets -1.
		assertEquals(-1, session.getPropertyIndex(new ULCTextField(), "a"));
	}

	@Test
	void templateStorageKeepsOneCopyPerAttributes() {
		CellComponentTemplateStorage storage = new CellComponentTemplateStorage();
		Cell renderer = new Cell();
		renderer.text = "x";
		// This returns a stored copy of the renderer with its attributes copied, not the renderer
		// itself, so changing renderer.text afterwards leaves x at "x".
		ICellComponent x = storage.getTemplate(renderer);
		renderer.text = "y";
		ICellComponent y = storage.getTemplate(renderer);
		assertNotSame(renderer, x);
		assertEquals("x", ((Cell) x).text);
		assertEquals("y", ((Cell) y).text);
		renderer.text = "x";
		// A renderer whose attributes equal a stored copy gets that copy back; clear() empties the
		// storage, so the next call makes a new one.
		assertSame(x, storage.getTemplate(renderer));
		storage.clear();
		assertNotSame(x, storage.getTemplate(renderer));
	}

	/**
	 * Minimal proxy that records each invocation as the method name followed by Arrays.toString of
	 * the arguments; tests that pass a null log must not deliver requests to it.
	 */
	static class Handled extends ULCProxy {
		private final List<String> log;

		Handled(List<String> log) {
			this.log = log;
		}

		@Override
		public void processInvokeULC(String method, Object[] args) {
			log.add(method + java.util.Arrays.toString(args));
		}

		@Override
		protected String typeString() {
			return "handled";
		}
	}

	public static class Cell implements ICellComponent {
		String text;

		public void copyAttributes(ICellComponent component) {
			text = ((Cell) component).text;
		}

		public boolean areAttributesEqual(ICellComponent component) {
			return text.equals(((Cell) component).text);
		}

		/**
		 * Every Cell hashes to 0, so the storage tells cells apart only through
		 * areAttributesEqual.
		 */
		public int attributesHashCode() {
			return 0;
		}
	}
}
