package com.solvozo.base.server;

import com.solvozo.base.application.IListModel;
import com.solvozo.base.application.ULCProxy;
import com.solvozo.base.application.event.IRoundTripListener;
import com.solvozo.base.application.event.RoundTripEvent;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.base.shared.logging.Level;
import com.solvozo.base.shared.logging.Logger;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server side of a client session. It keeps the proxies of the session by id, hands the
 * client's requests to them and queues the uploads and calls for the client until the end of the
 * round trip.
 */
public class ULCSession implements ISession {

	private static final Logger logger = Logger.getLogger(ULCSession.class);

	private static final ThreadLocal<ULCSession> current = new ThreadLocal<ULCSession>();

	/**
	 * The id the client session is addressed by; the ids of proxies follow it.
	 */
	private static final int SESSION_ID = 0;

	private final String name;
	private final IContainerServices containerServices;
	private final Registry registry = new Registry();
	private int nextFreeOid = SESSION_ID + 1;
	private final Map<Class, Map<String, Integer>> propertyIndices = new HashMap<Class, Map<String, Integer>>();
	private final IModelAdapterProvider modelAdapterProvider = new ModelAdapterProvider();
	private final List<IRoundTripListener> roundTripListeners = new ArrayList<IRoundTripListener>();
	private List<Request> pendingRequests = new ArrayList<Request>();

	/**
	 * Creates the session and makes it the current session of the calling thread.
	 */
	public ULCSession(String name, IContainerServices containerServices) {
		this.name = name;
		this.containerServices = containerServices;
		current.set(this);
	}

	/**
	 * @return the session the current thread works for, <code>null</code> if none
	 */
	public static ULCSession currentSession() {
		return current.get();
	}

	public IContainerServices getContainerServices() {
		return containerServices;
	}

	public Registry getRegistry() {
		return registry;
	}

	/**
	 * @return an id no proxy of this session has yet
	 */
	public int getNextFreeOid() {
		return nextFreeOid++;
	}

	/**
	 * Queues the creation on the client of the proxy the given reference addresses.
	 */
	public void create(Anything ref) {
		pendingRequests.add(new Request(SESSION_ID, "create", ref));
	}

	/**
	 * Queues the state of an uploaded proxy for the client.
	 */
	public void addProxyDescription(Anything state) {
		pendingRequests.add(new Request(SESSION_ID, "addProxyDescription", state));
	}

	/**
	 * Queues a call of <code>method</code> on the client half of the proxy with the given id.
	 */
	public void send(int id, String method, Anything args) {
		pendingRequests.add(new Request(id, method, args));
	}

	/**
	 * @return the index of the property in the proxies of the given class, the same for the same
	 *         class and name
	 */
	public int toBitIndex(Class proxyClass, String propertyName) {
		Map<String, Integer> indices = propertyIndices.get(proxyClass);
		if (indices == null) {
			indices = new HashMap<String, Integer>();
			propertyIndices.put(proxyClass, indices);
		}
		Integer index = indices.get(propertyName);
		if (index == null) {
			index = Integer.valueOf(indices.size());
			indices.put(propertyName, index);
		}
		return index.intValue();
	}

	/**
	 * @return the index {@link #toBitIndex(Class, String)} gave the property in the proxy's class,
	 *         -1 if it gave none
	 */
	public int getPropertyIndex(ULCProxy proxy, String propertyName) {
		Map<String, Integer> indices = propertyIndices.get(proxy.getClass());
		Integer index = indices == null ? null : indices.get(propertyName);
		return index == null ? -1 : index.intValue();
	}

	public IModelAdapterProvider getModelAdapterProvider() {
		return modelAdapterProvider;
	}

	public void addRoundTripListener(IRoundTripListener listener) {
		roundTripListeners.add(listener);
	}

	public void removeRoundTripListener(IRoundTripListener listener) {
		roundTripListeners.remove(listener);
	}

	/**
	 * Lets the registry drop the proxy once nothing else holds it: the client no longer needs it.
	 */
	public void markCollectable(ULCProxy proxy) {
		registry.markCollectable(proxy);
	}

	/**
	 * Keeps the proxy in the registry until it is marked collectable.
	 */
	public void markUncollectable(ULCProxy proxy) {
		registry.markUncollectable(proxy);
	}

	public void activate() {
		current.set(this);
	}

	public void passivate() {
		if (current.get() == this) {
			current.remove();
		}
	}

	/**
	 * Handles the requests of one round trip as the current session: tells the round trip
	 * listeners of its start, hands each request to its proxy, tells the listeners of its end and
	 * returns what was queued for the client.
	 */
	public Request[] processRequests(Request[] requests) {
		ULCSession previous = current.get();
		current.set(this);
		try {
			RoundTripEvent event = new RoundTripEvent(this);
			for (IRoundTripListener listener : roundTripListeners.toArray(new IRoundTripListener[roundTripListeners.size()])) {
				listener.roundTripDidStart(event);
			}
			for (int i = 0; i < requests.length; i++) {
				processRequest(requests[i]);
			}
			for (IRoundTripListener listener : roundTripListeners.toArray(new IRoundTripListener[roundTripListeners.size()])) {
				listener.roundTripWillEnd(event);
			}
			Request[] responses = pendingRequests.toArray(new Request[pendingRequests.size()]);
			pendingRequests = new ArrayList<Request>();
			return responses;
		} finally {
			if (previous == null) {
				current.remove();
			} else {
				current.set(previous);
			}
		}
	}

	private void processRequest(Request request) {
		ICallable callable;
		try {
			callable = registry.find(request.getId());
		} catch (StaleReferenceException e) {
			logger.log(Level.WARNING, "session " + name + " got a request for a collected proxy: " + request);
			return;
		}
		((ULCProxy) callable).processInvokeULC(request.getMethodName(), (Object[]) request.getArguments().toObject());
	}

	/**
	 * The objects of a session by id. An object is held until it is marked collectable, then only
	 * as long as something else holds it.
	 */
	public static final class Registry implements Serializable {

		private final Map<Integer, ICallable> held = new HashMap<Integer, ICallable>();
		private transient Map<Integer, WeakReference<ICallable>> collectable;

		public void register(ICallable callable) {
			held.put(Integer.valueOf(callable.getId()), callable);
		}

		/**
		 * @throws StaleReferenceException if no object with the id is registered (any more)
		 */
		public ICallable find(int id) throws StaleReferenceException {
			ICallable callable = held.get(Integer.valueOf(id));
			if (callable == null && collectable != null) {
				WeakReference<ICallable> ref = collectable.get(Integer.valueOf(id));
				callable = ref == null ? null : ref.get();
			}
			if (callable == null) {
				throw new StaleReferenceException(id);
			}
			return callable;
		}

		void markCollectable(ICallable callable) {
			Integer id = Integer.valueOf(callable.getId());
			if (held.remove(id) != null) {
				if (collectable == null) {
					collectable = new HashMap<Integer, WeakReference<ICallable>>();
				}
				collectable.put(id, new WeakReference<ICallable>(callable));
			}
		}

		void markUncollectable(ICallable callable) {
			Integer id = Integer.valueOf(callable.getId());
			if (collectable != null) {
				collectable.remove(id);
			}
			held.put(id, callable);
		}
	}

	/**
	 * Gives each list model one {@link ULCListModelAdapter}.
	 */
	private static final class ModelAdapterProvider implements IModelAdapterProvider, Serializable {

		private final Map<Object, Object> adapters = new IdentityHashMap<Object, Object>();

		public Object getModelAdapter(Class modelType, Object model) {
			Object adapter = adapters.get(model);
			if (adapter == null) {
				adapter = new ULCListModelAdapter((IListModel) model);
				adapters.put(model, adapter);
			}
			return adapter;
		}
	}
}
