package com.solvozo.base.application;

import com.solvozo.base.application.event.ActionEvent;
import com.solvozo.base.application.event.AdjustmentEvent;
import com.solvozo.base.application.event.FocusEvent;
import com.solvozo.base.application.event.IActionListener;
import com.solvozo.base.application.event.IAdjustmentListener;
import com.solvozo.base.application.event.IEventListener;
import com.solvozo.base.application.event.IFocusListener;
import com.solvozo.base.application.event.IKeyListener;
import com.solvozo.base.application.event.IPopupMenuListener;
import com.solvozo.base.application.event.ISelectionChangedListener;
import com.solvozo.base.application.event.IValueChangedListener;
import com.solvozo.base.application.event.IWindowFocusListener;
import com.solvozo.base.application.event.IWindowListener;
import com.solvozo.base.application.event.KeyEvent;
import com.solvozo.base.application.event.PopupMenuEvent;
import com.solvozo.base.application.event.SelectionChangedEvent;
import com.solvozo.base.application.event.UlcEvent;
import com.solvozo.base.application.event.ValueChangedEvent;
import com.solvozo.base.application.event.WindowEvent;
import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Dimension;
import com.solvozo.base.application.util.Font;
import com.solvozo.base.application.util.Insets;
import com.solvozo.base.application.util.KeyStroke;
import com.solvozo.base.server.IDispatcher;
import com.solvozo.base.server.IProxy;
import com.solvozo.base.server.StaleReferenceException;
import com.solvozo.base.server.ULCSession;
import com.solvozo.base.shared.ICallable;
import com.solvozo.base.shared.UlcEventCategories;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.ArrayUtilities;
import com.solvozo.base.shared.internal.AssertUtilities;
import com.solvozo.base.shared.internal.Common;
import com.solvozo.base.shared.internal.Oid;
import com.solvozo.base.shared.internal.ReflectionUtilities;
import com.solvozo.base.shared.logging.Level;
import com.solvozo.base.shared.logging.Logger;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base class for server side proxies that have a counterpart on the client.
 * 
 * <p>
 * State changes of a proxy are sent to the client as remote calls, and events
 * coming from the client are dispatched to the listeners registered on the
 * proxy.
 * 
 * @see Anything
 */
public abstract class ULCProxy implements IProxy, ICallable {

	private static final Logger logger = Logger
			.getLogger(ULCProxy.class);

    /**
	 * id of a proxy that has not been assigned one yet
	 */
	private static final int UNASSIGNED_ID = -1;

	private static final Map<NameKey, String> methodNameCache = new ConcurrentHashMap<NameKey, String>();
	private static final Map<NameKey, String> clientPropertyKeyCache = new ConcurrentHashMap<NameKey, String>();
	
	private static final String dummyListenerKey = ULCProxy.class.getName()
            + xorDecode(xorToChars(""));
	
	/**
	 * Identifier of this proxy within its session, assigned lazily.
	 */
	private int proxyId = UNASSIGNED_ID;
	private Map<String, Vector<EventListener>> listeners = null;
	private boolean uploaded = false;
	private Map<String, Integer> eventDeliveryModes = null;

	/** Will be created on creation/upload of this object. */
	private Object[] stateArgs = ArrayUtilities.EMPTY_OBJECT_ARRAY;
	/**
	 * List of pending calls to UI
	 */
	private List pendingInvocations = null;
	/**
	 * Indicates if we are currently collecting state values or not.
	 */
	private boolean collectingState = false;
	private BitSet uiPropertiesSet;

	private List<ULCProxy> dependentProxies = new ArrayList<ULCProxy>();

	public static boolean disabledFlag;

	/**
	 * Constructs a new <code>ULCProxy</code>.
	 */
	protected ULCProxy() {
		// nothing, everything happens lazily
	}

	protected EventListener getDummyEventListener() {
        EventListener listener = (EventListener) ApplicationContext.getAttribute(
                dummyListenerKey);
		if (listener == null) {
			listener = new PlaceholderListener();
			ApplicationContext.setAttribute(dummyListenerKey, listener);
		}
		return listener;
	}
	
	/**
	 * Sends the given event to all listeners registered for its category.
	 * 
	 * @param event the event to distribute
	 * @deprecated
	 */
	@Deprecated
	protected void distributeToListeners(UlcEvent event) {
		for (EventListener listener : getListeners(UlcEventCategories.getEventCategoryName(event.getCategory()))) {
			if (!(listener instanceof PlaceholderListener)) {
				dispatchToListener((IEventListener)listener, event);
			}
		}
	}
	
	private static void dispatchToListener(IEventListener listener, UlcEvent event) {
	    logger.log(Level.FINEST, encodedStrings[22], new Object[] { listener, event });
		if (listener != null) {
			event.dispatch(listener);
		}
		logger.log(Level.FINEST, encodedStrings[23]);
	}

	/**
	 * Returns all listeners of the specified event category.
	 * @param category the category id of the listeners
	 * @deprecated replaced by {@link #getListeners(String)}
	 */
	@Deprecated
    protected EventListener[] getListeners(int category) {
		return getListeners(UlcEventCategories.getEventCategoryName(category));
	}
	
	/**
	 * Returns all listeners of the specified event category.
	 * 
	 * @param eventCategory
	 *            the category of the listeners
	 */
	protected final EventListener[] getListeners(String eventCategory) {
        if (listeners == null) {
            return new EventListener[0];
        }
        Vector eventListeners = listeners.get(eventCategory);
        if (eventListeners == null) {
            return new EventListener[0];
        }
        return (EventListener[]) eventListeners.toArray(new EventListener[eventListeners.size()]);
	}
	
	/**
     * Returns all listeners of the specified event category of type correspondent to the passed in baseClass.
     * 
     * @param category
     *            the category id of the listeners
     * @param baseClass
     *            base class of returned event listeners array
     * @deprecated replaced by {@link #getListeners(String, Class)}
     */
    @Deprecated
    protected EventListener[] getListeners(int category, Class baseClass) {
        return getListeners(UlcEventCategories.getEventCategoryName(category), baseClass);
    }

    /**
     * Returns all listeners of the specified event category of type correspondent to the passed in baseClass.
     * 
     * @param category
     *            the category of the listeners
     * @param baseClass
     *            base class of returned event listeners array
     */
    protected final EventListener[] getListeners(String category, Class baseClass) {
        if (listeners == null) {
            return (EventListener[]) Array.newInstance(baseClass, 0);
        }
        Vector eventListeners = listeners.get(category);
        if (eventListeners == null) {
            return (EventListener[]) Array.newInstance(baseClass, 0);
        }
        return (EventListener[]) eventListeners.toArray((EventListener[]) Array.newInstance(baseClass, eventListeners.size()));
    }
	

	/**
	 * Returns the listeners of all categories that are instances of the given
	 * class.
	 * 
	 * @param base
	 *            the class of the returned listeners
	 */
	public final EventListener[] getListeners(Class base) {
		if (listeners == null) {
			return (EventListener[]) Array.newInstance(base, 0);
		}
		Vector<EventListener> matching = new Vector<EventListener>();
		for (Vector<EventListener> v : listeners.values()) {
			for (EventListener l : v) {
				if (base.isInstance(l)) {
					matching.add(l);
				}
			}
		}
		return matching.toArray((EventListener[]) Array.newInstance(base, matching.size()));
	}

	/**
	 * Registers an empty listener for the specified event category, so that
	 * the client forwards events of that category.
	 * 
	 * @param category
	 *            the event category to enable
     * @deprecated
	 */
	@Deprecated
	protected void enableOptionalEvent(int category) {
		enableOptionalEvent(UlcEventCategories.getEventCategoryName(category));
	}
	
	/**
	 * Registers an empty listener for the specified event category, so that
	 * the client forwards events of that category.
	 * 
	 * @param category
	 *            the category to enable
	 * @deprecated
	 */
	@Deprecated
	protected final void enableOptionalEvent(String category) {
		addListener(category, getDummyEventListener());
	}

	/**
	 * Removes the empty listener of the specified category.
	 * 
	 * @param category
	 *            the category to disable
	 * @deprecated
	 */
	@Deprecated
	protected void disableOptionalEvent(int category) {
		disableOptionalEvent(UlcEventCategories.getEventCategoryName(category));
	}

	/**
	 * Removes the empty listener of the specified category.
	 * 
	 * @param category
	 *            the category to disable
	 * @deprecated
	 */
	@Deprecated
	protected final void disableOptionalEvent(String category) {
		removeListener(category, getDummyEventListener());
	}

	/**
	 * Marks this proxy as uncollectable in the current session.
	 */
	protected final void markUncollectable()  {
		getSession().markUncollectable(this);
	}

   /**
	 * Handles the client's request to mark this proxy collectable. Subclasses
	 * may override this method to change or observe that behaviour.
	 */
   protected void handleMarkCollectable() {
        getSession().markCollectable(this);
    }

	/**
	 * Verify consistency of session. If proxyId equals UNASSIGNED_ID verification is skipped.
	 * 
	 * @throws IllegalStateException in case session of proxy and current session are not equal.
	 */
	public void assertCorrectSession() {
        if (proxyId == UNASSIGNED_ID) {
            return; // proxy has not been used yet
        }
        ICallable proxy = null;
        try {
            proxy = getSession().getRegistry().find(proxyId);
        } catch (StaleReferenceException e) {
            // fall through.
        }
        if (proxy != this) {
            StringBuffer buff = new StringBuffer();
            buff.append(getClass().getName());
            buff.append(encodedStrings[2]).append(proxyId).append(encodedStrings[1]);
            buff.append(encodedStrings[0]);
            throw new IllegalStateException(buff.toString());
        }
    }

    /**
     * Returns the id of the proxy. The id is valid only for a single session.
     * @return the id of the proxy
     */
    public final int getId() {
        if (proxyId == UNASSIGNED_ID) {
            proxyId = getSession().getNextFreeOid();
            getSession().getRegistry().register(this);
        }
        return proxyId;
    }

    /**
     * Returns the Anything representation of the proxy object.
     * @see Anything
     */
    @Deprecated
    public Anything getRef() {
        if (!isUploaded()) {
            uploaded = true;

            // created new local state-Anything
            Anything state = new Anything();
            // put initial state in new state-Anything
            saveState(state);

            getSession().addProxyDescription(state);
        }

        return new Anything(Oid.getOid(this.getId()));
    }
	
	/**
     * Registers the proxy with the session registry again after
     * deserialization if it already had an id.
     */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {

		in.defaultReadObject();

		if (proxyId != UNASSIGNED_ID) {
			getSession().getRegistry().register(this);
		}
	}

	
	private void writeState(Anything state) {
		collectingState = true;
		uploadStateUI();
		collectingState = false;
		if (pendingInvocations != null) {
			state.put(encodedStrings[38], (Object)pendingInvocations);
		}
		state.put(encodedStrings[9], typeString());
		state.put(encodedStrings[37], Oid.getOid(this.getId()));
		state.put(encodedStrings[39], stateArgs);
		pendingInvocations = null;
		stateArgs = null;
	}
	


	/**
	 * Handles a request from the remote client.
	 * 
	 * @param action the operation that was performed on the remote side
	 * @param args the arguments that were passed to the remote operation
     * @deprecated
	 */
	@Deprecated
	public void handleRequest(String action, Anything args) {
	    if (args.toObject() instanceof Object[]) {
	          processInvokeULC(action, (Object[])args.toObject());
	          return ;
	    }
	      if (action.equals(encodedStrings[10])) {
	          handleEvent(
	             args.get(encodedStrings[9], -1),
	             args.get(encodedStrings[6], -1),
	             args.get(encodedStrings[7]));
	          return;
	      } else if (action.equals(encodedStrings[8])){
	          handleMarkCollectable();
              return;
	     }
	    
		logger.log(Level.WARNING, encodedStrings[11] + action + ""
				+ args+"");
	}


	/**
	 * Handles an event generated on the remote side. Events of any category
	 * other than 0 are logged as warnings.
	 * 
	 * @param category the event category
	 * @param methodIndex the index of the listener method
	 * @param event the event arguments
     * @deprecated
	 */
	@Deprecated
	protected void handleEvent(int category, int methodIndex, Anything event) {
		if (category != 0) {
			logger.log(Level.WARNING,
					encodedStrings[33] + category
					+ encodedStrings[32] + methodIndex + "" + event+"");
		}
	}

	/**
	 * Convenience method to add a listener to the internal listener management
	 * structure.
	 * 
	 * @param category
	 *            the category of events on which the listener will be notified
	 * @param listener
	 *            the listener to be added
	 * @deprecated replaced by {@link #addListener(String, EventListener)}
	 */
	@Deprecated
	protected void internalAddListener(int category, EventListener listener) {
		addListener(UlcEventCategories.getEventCategoryName(category), listener);
	}

	/**
	 * Convenience method to add a listener to the internal listener management
	 * structure.
	 * 
	 * @param category
	 *            the listener category
	 * @param listener
	 *            the listener to be added
	 */
	protected final void addListener(String category, EventListener listener) {
		if (listener == null) {
		    return;
		}
        if (listeners == null) {
            listeners = new HashMap<String, Vector<EventListener>>(1);
        }
        Vector v = (Vector) listeners.get(category);
        if (v == null) {
            v = new Vector();
            listeners.put(category, v);
            addStateUI(encodedStrings[12], category);
        }
        v.addElement(listener);
	}

	/**
	 * Returns the current session.
	 * 
	 * @return the current session
	 */
	protected static ULCSession getSession() {
		return ULCSession.currentSession();
	}

	/**
	 * Converts a <code>KeyStroke</code> to an <code>Anything</code> that can be
	 * sent to the client.
	 * 
	 * @param key the <code>KeyStroke</code> to convert
	 * @return the converted <code>KeyStroke</code>
     * @deprecated
	 */
	@Deprecated
	protected static Anything internalConvertFromKeyStroke(KeyStroke key) {
		return new Anything(key);
	}

	/**
	 * Converts an <code>Anything</code> that was received from the client to a
	 * <code>KeyStroke</code>.
	 * 
	 * @param keyValue the <code>Anything</code> containing the <code>KeyStoke</code>
     * @deprecated
	 */
	@Deprecated
	protected static KeyStroke internalConvertToKeyStroke(Anything keyValue) {
	    return (KeyStroke) keyValue.toObject();
	}

	/**
	 * Converts a <code>Color</code> to an <code>Anything</code> that can be
	 * sent to the client.
	 * 
	 * @param colorValue the <code>Color</code> to convert
	 * @return the converted <code>Color</code>
     * @deprecated
	 */
	@Deprecated
	protected static Anything internalConvertFromColor(Color colorValue) {
	    return new Anything(colorValue);
	}
    
    /**
     * Converts a <code>Font</code> to an <code>Anything</code> that can be
     * sent to the client.
     * 
     * @param value the <code>Font</code> to convert
     * @return the converted <code>Font</code>
     * @deprecated
     */
    @Deprecated
    protected static Anything internalConvertFromFont(Font value) {
        return new Anything(value);
    }

    /**
     * Converts an <code>Insets</code> object to an <code>Anything</code> that can be
     * sent to the client.
     * 
     * @param insets the <code>Insets</code> to convert
     * @return the converted <code>Insets</code>
     * @deprecated
     */
    @Deprecated
    protected static Anything internalConvertFromInsets(Insets insets) {
        return new Anything(insets);
    }

    /**
     * Converts a <code>Dimension</code> object to an <code>Anything</code>
     * that can be sent to the client.
     * 
     * @param dimension the <code>Dimension</code> to convert
     * @return the converted <code>Dimension</code>
     * @deprecated
     */
    @Deprecated
    protected static Anything internalConvertFromDimension(Dimension dimension) {
        return new Anything(dimension);
    }

    /**
	 * Convenience method to remove a listener from the internal listener
	 * management structure.
	 * 
	 * @param category the category for which the listener was added
	 * @param listener the listener to be removed
     * @deprecated replaced by
     *             {@link #removeListener(String, EventListener)}
	 */
	@Deprecated
	protected void internalRemoveListener(int category, EventListener listener) {
		removeListener(UlcEventCategories.getEventCategoryName(category), listener);
	}

	/**
	 * Convenience method to remove a listener from the internal listener
	 * management structure.
	 * 
	 * @param category the category for which the listener was added
	 * @param listener the listener to be removed
	 */
	protected final void removeListener(String category, EventListener listener) {
        if (listeners == null) {
            return;
        }
        Vector v = (Vector) listeners.get(category);
        if (v != null) {
            v.removeElement(listener);
            if (v.isEmpty()) {
                listeners.remove(category);
                removeStateUI(encodedStrings[12], category);
            }
        }
        if (listeners.isEmpty()) {
            listeners = null;
        }
	}

	/**
	 * Returns wether this proxy was uploaded to the client.
	 * 
	 * @return <code>true</code> if the proxy was uploaded to the client
	 */
	public final boolean isUploaded() {
		return uploaded;
	}

	/**
	 * Saves the current state information of this proxy in the given
	 * <code>Anything</code> object.<br>This gets called during the creation of the proxy on the client.
	 *
	 * @param state Anything in which the state information should be saved
     * @deprecated
	 */
	@Deprecated
	protected void saveState(Anything state) {
		writeState(state);
	}

	/**
	 * Submits a message to update the given property on the client.
	 * 
	 * @param property The name of the property to be sent
     * @deprecated
	 */
	@Deprecated
	protected void sendUI(String property) {
	    sendUI(property, ArrayUtilities.EMPTY_OBJECT_ARRAY);
	}

	/**
	 * Submits a message to update the given property on the client.
	 * 
	 * @param property
	 *            The name of the property to be sent
	 * @param value
	 *            The value to which the property should be set
     * @deprecated
	 */
	@Deprecated
	protected void sendUI(String property, Object value) {
		if (isUploaded()) {
		    assertCorrectSession();
			getSession().send(
				getId(),
				property,
                toAnything(value));
		}
	}

	/**
	 * Returns the name of the *REMOTE* type this object implements.
	 * @return the name of the remote type
	 */
	protected abstract String typeString();

	/**
	 * Uploads this proxy to the client unless it is already uploaded.
	 */
	public final void upload() {
		if (!isUploaded()) {
			getSession().create(getRef());
		}
	}
    
    public final void resetUploaded() {
        uploaded = false;
    }

	/**
	 * Returns the event delivery mode for the given category id.
	 * 
	 * @param category the category id
	 * @return the event delivery mode
	 * @deprecated replaced by
	 *             {@link #getEventDeliveryMode(String)}
	 */
	@Deprecated
	public int getEventDeliveryMode(int category) {
		return getEventDeliveryMode(UlcEventCategories.getEventCategoryName(category));
	}
	
	/**
	 * Returns the event delivery mode for the given category.
	 * 
	 * @param category the category
	 * @return the event delivery mode set for the category, or the default mode
	 */
	public final int getEventDeliveryMode(String category) {
        if (eventDeliveryModes != null && eventDeliveryModes.containsKey(category)) {
            return eventDeliveryModes.get(category).intValue();
        }
        return getDefaultEventDeliveryMode();
	}
	
    /**
     * Returns the default event delivery mode.
     * 
     * @return 0
     */
    protected int getDefaultEventDeliveryMode() {
        return 0;
    }

    /**
	 * Sets the event delivery mode for this proxy.
	 * 
	 * @param category the category id
	 * @param mode     the event delivery mode
	 * @deprecated replaced by
	 *             {@link #setEventDeliveryMode(String, int)}
	 */
	@Deprecated
	public void setEventDeliveryMode(int category, int mode) {
		setEventDeliveryMode(UlcEventCategories.getEventCategoryName(category), mode);
	}

	/**
	 * Sets the event delivery mode for this proxy.
	 * 
	 * @param category
	 *            the event category
	 * @param mode
	 *            the event delivery mode
	 */
	public void setEventDeliveryMode(String category, int mode) {
		if (eventDeliveryModes == null) {
			eventDeliveryModes = new HashMap<String, Integer>(1);
		}
		eventDeliveryModes.put(category, Integer.valueOf(mode));
        addStateUI(encodedStrings[36], category, Integer.valueOf(mode));
	}

	/**
	 * Converts the given object to an <code>Anything</code>.
	 * 
	 * @param value the object to convert, may be <code>null</code>
	 * @return the converted object or <code>null</code>
	 * @deprecated
	 */
	@Deprecated
	public static Anything internalConvertFromObject(Object value) {
		if (value == null) {
			return null;
		}
		return toAnything(value);
	}

	private static Anything toAnything(Object value) {
		if (!(value instanceof Anything)) {
			return new Anything(value);
		}
		return (Anything) value;
	}

	/**
	 * Converts the given <code>Anything</code> to an object. If it cannot be
	 * converted, its string value is returned.
	 * 
	 * @param value the <code>Anything</code> to convert
	 * @return the converted object
	 * @deprecated
	 */
	@Deprecated
	public static Object internalConvertToObject(Anything value) {
		Object result = Common.convertFromAnything(value);
		if (result == null) {
			return value.asString(null);
		}
		return result;
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * 
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected char update(String propertyName, char oldValue, char value) {
		if (oldValue != value) {
			sendUI(propertyName, new Anything(value));
		}
		return value;
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected byte update(String propertyName, byte oldValue, byte value) {
		if (oldValue != value) {
			sendUI(propertyName, new Anything(value));
		}
		return value;
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected short update(String propertyName, short oldValue, short value) {
		if (oldValue != value) {
			sendUI(propertyName, new Anything(value));
		}
		return value;
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected int update(String propertyName, int oldValue, int value) {
		if (oldValue != value) {
			sendUI(propertyName, new Anything(value));
		}
		return value;
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected long update(String propertyName, long oldValue, long value) {
		if (oldValue != value) {
			sendUI(propertyName, new Anything(value));
		}
		return value;
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected double update(String propertyName, double oldValue, double value) {
		if (oldValue != value) {
			sendUI(propertyName, new Anything(value));
		}
		return value;
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected float update(String propertyName, float oldValue, float value) {
		if (oldValue != value) {
			sendUI(propertyName, new Anything(value));
		}
		return value;
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected boolean update(String propertyName, boolean oldValue, boolean value) {
		if (oldValue != value) {
			sendUI(propertyName, new Anything(value));
		}
		return value;
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected Dimension update(String propertyName, Dimension oldValue,
			Dimension value) {
		return (Dimension) update(propertyName, (Object) oldValue,
				(Object) value);
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected Font update(String propertyName, Font oldValue, Font value) {
		return (Font) update(propertyName, (Object) oldValue, (Object) value);
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected Insets update(String propertyName, Insets oldValue, Insets value) {
		return (Insets) update(propertyName, (Object) oldValue, (Object) value);
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected KeyStroke update(String propertyName, KeyStroke oldValue,
			KeyStroke value) {
		return (KeyStroke) update(propertyName, (Object) oldValue,
				(Object) value);
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected Color update(String propertyName, Color oldValue, Color value) {
		return (Color) update(propertyName, (Object) oldValue, (Object) value);
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected String update(String propertyName, String oldValue, String value) {
		return (String) update(propertyName, (Object) oldValue, (Object) value);
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected IProxy update(String propertyName, IProxy oldValue,
			IProxy value) {
		return (IProxy) update(propertyName, (Object) oldValue, (Object) value);
	}

	/**
	 * Compares <code>oldValue</code> with <code>value</code>. If they are
	 * different, a message for updating property <code>propertyName</code> with
	 * value <code>value</code> to the client is sent.
	 * @param propertyName Property to set on client
	 * @param oldValue current value on server
	 * @param value target value for client
	 * @return <code>value</code>
     * @deprecated
	 */
	@Deprecated
	protected Object update(String propertyName, Object oldValue, Object value) {
		if (!equals(oldValue, value)) {
			sendUI(propertyName, value);
		}
		return value;
	}

	/**
	 * Saves <code>value</code> in the given state object under the given
	 * property name if it differs from <code>oldValue</code>.
	 * @param propertyName the property name to use as key
	 * @param oldValue the value to compare with
	 * @param value the value to save
     * @deprecated
	 */
	@Deprecated
	protected void saveState(Anything state, String propertyName, int oldValue, int value) {
		if (oldValue != value) {
			state.put(propertyName, value);
		}
	}

	/**
	 * Saves <code>value</code> in the given state object under the given
	 * property name if it differs from <code>oldValue</code>.
	 * @param propertyName the property name to use as key
	 * @param oldValue the value to compare with
	 * @param value the value to save
     * @deprecated
	 */
	@Deprecated
	protected void saveState(Anything state, String propertyName, double oldValue, double value) {
		if (oldValue != value) {
			state.put(propertyName, value);
		}
	}

	/**
	 * Saves <code>value</code> in the given state object under the given
	 * property name if it differs from <code>oldValue</code>.
	 * @param propertyName the property name to use as key
	 * @param oldValue the value to compare with
	 * @param value the value to save
     * @deprecated
	 */
	@Deprecated
	protected void saveState(Anything state, String propertyName, boolean oldValue, boolean value) {
		if (oldValue != value) {
			state.put(propertyName, value);
		}
	}

	/**
	 * Saves the reference of the given proxy in the given state object under
	 * the given property name if the proxy is not <code>null</code>.
	 * @param propertyName the property name to use as key
	 * @param oldValue the proxy to save
     * @deprecated
	 */
	@Deprecated
	protected void saveState(Anything state, String propertyName, IProxy oldValue) {
		saveState(state, propertyName, oldValue, null);
	}

	/**
	 * Saves <code>oldValue</code> in the given state object under the given
	 * property name if it differs from <code>value</code>. Proxies are saved
	 * by their reference.
	 * @param propertyName the property name to use as key
	 * @param oldValue the value to save
	 * @param value the value to compare with
     * @deprecated
	 */
	@Deprecated
	protected void saveState(Anything state, String propertyName, Object oldValue, Object value) {
		if (!equals(oldValue, value)) {
		    Object savedValue = oldValue instanceof IProxy ? ((IProxy) oldValue).getRef() : oldValue;
			state.put(propertyName, savedValue);
		}
	}

	/**
	 * Checks, whether the given Objects are equal.
	 * 
	 * If both objects are null, the result will be <code>true</code>.
	 * Otherwise the equals method of the first object will be invoked.
	 * 
	 * @param o1
	 *            first object to test
	 * @param o2
	 *            the second object to test. It is used as parameter for the
	 *            equals method
	 * @return <code>true</code> if both objects are equal, <code>false</code>
	 *         otherwise
	 */
	protected final boolean equals(Object o1, Object o2) {
	    if (o1 == null) {
			return (o2 == null);
		}
		return o1.equals(o2);
	}

	/**
	 * Checks, whether the given Object arrays have the same length and
	 * pairwise equal elements, compared with {@link #equals(Object, Object)}.
	 * 
	 * @param o1
	 *            first object array to test
	 * @param o2
	 *            the second object array to test
	 * @return <code>true</code> if both objects arrays are equal,
	 *         <code>false</code> otherwise
	 */
	protected final boolean equals(Object[] o1, Object[] o2) {
		if (o1.length != o2.length) {
			return false;
		}
		for (int i = 0; i < o1.length; i++) {
			if (!equals(o1[i], o2[i])) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Sets the property's value on the client and returns it.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the value to set for the property
	 * @return the value set
	 */
	protected final boolean setStateUI(String propertyName,
            boolean newProperty) {
        setStateValue(propertyName, newProperty ? Boolean.TRUE :Boolean.FALSE);
        return newProperty;
    }

	/**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
	 * 
	 * @param propertyName
	 *            the property to set on the client
	 * @param oldProperty
	 *            the already existing value for the property
	 * @param newProperty
	 *            the value to set for the property
	 * @return the value set
	 */
    protected final boolean setStateUI(String propertyName,
            boolean oldProperty, boolean newProperty) {
        if(!isInitializingProperty(propertyName) && oldProperty == newProperty) {
            return newProperty;
        }
        setStateValue(propertyName, newProperty ? Boolean.TRUE : Boolean.FALSE);
        return newProperty;
	}

	/**
	 * Sets the property's value on the client and returns it.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the value to set for the property
	 * @return the value set
	 */
	protected final char setStateUI(String propertyName,
            char newProperty) {
        setStateValue(propertyName, new Character(newProperty));
        return newProperty;
	}

    /**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
     * 
     * @param propertyName
     *            the property to set on the client
     * @param oldProperty
     *            the already existing value for the property
     * @param newProperty
     *            the value to set for the property
     * @return the value set
     */
    protected final char setStateUI(String propertyName,
            char oldProperty, char newProperty) {
        if (!isInitializingProperty(propertyName)
                && oldProperty == newProperty) {
            return newProperty;
        }
        setStateValue(propertyName, new Character(newProperty));
        return newProperty;
    }

    /**
	 * Sets the property's value on the client and returns it.
     * 
     * @param propertyName
     *            the property to set on the client
     * @param newProperty
     *            the value to set for the property
     * @return the value set
     */
	protected final byte setStateUI(String propertyName,
            byte newProperty) {
        setStateValue(propertyName, new Byte(newProperty));
        return newProperty;
	}

    /**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
     * 
     * @param propertyName
     *            the property to set on the client
     * @param oldProperty
     *            the already existing value for the property
     * @param newProperty
     *            the value to set for the property
     * @return the value set
     */
    protected final byte setStateUI(String propertyName, byte oldProperty,
            byte newProperty) {
        if(!isInitializingProperty(propertyName) && oldProperty == newProperty) {
            return newProperty;
        }
        setStateValue(propertyName, new Byte(newProperty));
        return newProperty;
    }

	/**
	 * Sets the property's value on the client and returns it.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the value to set for the property
	 * @return the value set
	 */
	protected final short setStateUI(String propertyName,
            short newProperty) {
        setStateValue(propertyName, new Short(newProperty));
        return newProperty;
	}

    /**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
     * 
     * @param propertyName
     *            the property to set on the client
     * @param oldProperty
     *            the already existing value for the property
     * @param newProperty
     *            the value to set for the property
     * @return the value set
     */
    protected final short setStateUI(String propertyName, short oldProperty,
            short newProperty) {
        if (!isInitializingProperty(propertyName)
                && oldProperty == newProperty) {
            return newProperty;
        }
        setStateValue(propertyName, new Short(newProperty));
        return newProperty;
    }

	/**
	 * Sets the property's value on the client and returns it.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the value to set for the property
	 * @return the value set
	 */
	protected final int setStateUI(String propertyName, int newProperty) {
        setStateValue(propertyName, new Integer(newProperty));
        return newProperty;
	}

	/**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
	 * 
	 * @param propertyName
	 *            the property to set on the client
	 * @param oldProperty
	 *            the already existing value for the property
	 * @param newProperty
	 *            the value to set for the property
	 * @return the value set
	 */
    protected final int setStateUI(String propertyName,
            int oldProperty, int newProperty) {
        if(!isInitializingProperty(propertyName) && oldProperty == newProperty) {
            return newProperty;
        }
        setStateValue(propertyName, new Integer(newProperty));
        return newProperty;
	}

	/**
	 * Sets the property's value on the client and returns it.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the value to set for the property
	 * @return the value set
	 */
	protected final double setStateUI(String propertyName,
            double newProperty) {
        setStateValue(propertyName, new Double(newProperty));
        return newProperty;
	}

	/**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
	 * 
	 * @param propertyName
	 *            the property to set on the client
	 * @param oldProperty
	 *            the already existing value for the property
	 * @param newProperty
	 *            the value to set for the property
	 * @return the value set
	 */
    protected final double setStateUI(String propertyName,
            double oldProperty, double newProperty) {
        if(!isInitializingProperty(propertyName) && oldProperty == newProperty) {
            return newProperty;
        }
        setStateValue(propertyName, new Double(newProperty));
        return newProperty;
	}

	/**
	 * Sets the property's value on the client and returns it.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the value to set for the property
	 * @return the value set
	 */
	protected final float setStateUI(String propertyName,
            float newProperty) {
        setStateValue(propertyName, new Float(newProperty));
        return newProperty;
	}

    /**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
     * 
     * @param propertyName
     *            the property to set on the client
     * @param oldProperty
     *            the already existing value for the property
     * @param newProperty
     *            the value to set for the property
     * @return the value set
     */
    protected final float setStateUI(String propertyName, float oldProperty,
            float newProperty) {
        if(!isInitializingProperty(propertyName) && oldProperty == newProperty) {
            return newProperty;
        }
        setStateValue(propertyName, new Float(newProperty));
        return newProperty;
    }

	/**
	 * Sets the property's value on the client and returns it.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the value to set for the property
	 * @return the value set
	 */
	protected final long setStateUI(String propertyName,
            long newProperty) {
        setStateValue(propertyName, new Long(newProperty));
        return newProperty;
	}

	/**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
	 * 
	 * @param propertyName
	 *            the property to set on the client
	 * @param oldProperty
	 *            the already existing value for the property
	 * @param newProperty
	 *            the value to set for the property
	 * @return the value set
	 */
    protected final long setStateUI(String propertyName,
            long oldProperty, long newProperty) {
        if(!isInitializingProperty(propertyName) && oldProperty == newProperty) {
            return newProperty;
        }
        setStateValue(propertyName, new Long(newProperty));
        return newProperty;
	}

	/**
	 * Sets the property's value on the client and returns it.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the value to set for the property
	 * @return the value set
	 */
	protected final String setStateUI(String propertyName,
            String newProperty) {
		return (String)setStateUI(propertyName, (Object)newProperty);
	}

    /**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
     * 
     * @param propertyName
     *            the property to set on the client
     * @param oldProperty
     *            the already existing value for the property
     * @param newProperty
     *            the value to set for the property
     * @return the value set
     */
    protected final String setStateUI(String propertyName, String oldProperty,
            String newProperty) {
        return (String) setStateUI(propertyName, (Object) oldProperty, (Object) newProperty);
    }

	/**
	 * Sets the property's value on the client and returns it.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the value to set for the property
	 * @return the value set
	 */
	protected final Object setStateUI(String propertyName,
            Object newProperty) {
        setStateValue(propertyName, newProperty);
        return newProperty;
	}

    /**
	 * Sets the property's value on the client if it differs from the old
	 * value or the state is being collected for the property, and returns it.
     * 
     * @param propertyName
     *            the property to set on the client
     * @param oldProperty
     *            the already existing value for the property
     * @param newProperty
     *            the value to set for the property
     * @return the value set
     */
    protected final Object setStateUI(String propertyName,
            Object oldProperty, Object newProperty) {
        if(!isInitializingProperty(propertyName) && equals(oldProperty, newProperty)) {
            return newProperty;
        }
        setStateValue(propertyName, newProperty);
        return newProperty;
    }

	/**
	 * Sets the property's values on the client and returns them.
	 * 
	 * @param propertyName the property to set on the client
	 * @param newProperty the values to set for the property
	 * @return the values set
	 */
	protected final Object[] setCompositeStateUI(String propertyName,
            Object[] newProperty) {
        setCompositeStateValues(propertyName, newProperty);
        return newProperty;
	}

    /**
	 * Sets the property's values on the client if they differ from the old
	 * values or the state is being collected for the property, and returns them.
     * 
     * @param propertyName
     *            the property to set on the client
     * @param oldProperty
     *            the already existing values for the property
     * @param newProperty
     *            the values to set for the property
     * @return the values set
     */
    protected final Object[] setCompositeStateUI(String propertyName, Object[] oldProperty,
            Object[] newProperty) {
        if(!isInitializingProperty(propertyName) && equals(oldProperty, newProperty)) {
            return newProperty;
        }
        setCompositeStateValues(propertyName, newProperty);
        return newProperty;
    }

    /**
     * Adds a value to the client's property <code>propertyName</code>.
     * 
     * @param propertyName
     *            the property to update on the client
     * @param newProperty
     *            the value to add
     */
    protected void addStateUI(String propertyName, Object newProperty) {
        addCompositeStateUI(propertyName, new Object[] { newProperty });
    }

	/**
     * Adds a pair of values to the client's property <code>propertyName</code>.
     * 
     * @param propertyName
     *            the property to update on the client
     * @param newProperty
     *            the first value to add
     * @param add
     *            the second value to add
	 */
	protected final void addStateUI(String propertyName, Object newProperty, Object add) {
        addCompositeStateUI(propertyName, new Object[] { newProperty, add });
	}

	/**
     * Adds the given values to the client's property <code>propertyName</code>.
     * 
     * @param propertyName
     *            the property to update on the client
     * @param newProperty
     *            the values to add
     */
	protected final void addCompositeStateUI(String propertyName, Object[] newProperty) {
        addCompositeStateValues(propertyName, newProperty);
	}

	/**
     * Removes a value from the client's property <code>propertyName</code>.
     * 
     * @param propertyName
     *            the property to update on the client
     * @param newProperty
     *            the value to remove
	 */
	protected final void removeStateUI(String propertyName, Object newProperty) {
        removeCompositeStateUI(propertyName, new Object[] { newProperty });
	}

	/**
     * Removes the given values from the client's property <code>propertyName</code>.
     * 
     * @param propertyName
     *            the property to update on the client
     * @param newProperty
     *            the values to remove
	 */
	protected final void removeCompositeStateUI(String propertyName, Object[] newProperty) {
        removeCompositeStateValues(propertyName, newProperty);
	}



    /**
     * Adds each element of <code>values</code> to the client's property
     * <code>propertyName</code>.
     * 
     * @param propertyName
     * @param values
     */
    protected final void addStatesUI(String propertyName, Collection values) {
        for (Iterator i = values.iterator(); i.hasNext();) {
            addStateUI(propertyName, i.next());
        }
    }

	/**
	 * Adds each key and value pair of <code>propertyMap</code> to the client's
	 * property <code>propertyName</code>.
	 */
	protected final void addStatesUI(String propertyName, Map propertyMap) {
		for (Iterator i = propertyMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			addStateUI(propertyName, entry.getKey(), entry.getValue());
		}
	}

    /**
     * @param key
     */
    private void setStateValue(String key, Object value) {
        this.setCompositeStateValues(key, new Object[] { value});
    }

	/**
     * Set given properties on UI.
     *
	 * @param propertyName
	 * @param newProperty
	 */
	private void setCompositeStateValues(String propertyName, Object[] newProperty) {
		invokeStateUI(encodedStrings[41], propertyName, newProperty);
	}

    /**
     * Adds given properties on UI. 
     * 
     * @param propertyName
     * @param newProperty
     */
    private void addCompositeStateValues(String propertyName, Object[] newProperty) {
        invokeStateUI(encodedStrings[28], propertyName, newProperty);
    }

    /**
     * Remove given properties on UI. 
     * 
     * @param propertyName
     * @param newProperty
     */
    private void removeCompositeStateValues(String propertyName, Object[] newProperty) {
        invokeStateUI(encodedStrings[5], propertyName, newProperty);
    }

    private void invokeStateUI(String method, String propertyName, Object[] propertyValue) {
        if (!collectingState) {
            markPropertyUsed(propertyName);
        }
        invokeUI(buildUiMethodName(method, propertyName), propertyValue);
    }

    private static String buildUiMethodName(String method, String propertyName) {
        NameKey key = new NameKey(method, propertyName);
        String name = methodNameCache.get(key);
        if (name == null) {
            StringBuilder buf = new StringBuilder();
            buf.append(method);
            if (propertyName.length() > 0) {
                buf.append(Character.toUpperCase(propertyName.charAt(0)));
                buf.append(propertyName.substring(1));
            }
            name = buf.toString();
            methodNameCache.put(key, name);
        }
        return name;
    }

    /**
     * Returns a property key that can be used to access client properties
     * for the given property name.
     * 
     * @param namespace the namespace this key will be a part of, may be <code>null</code>
     * @param name the name of the property to access, may not be <code>null</code>
     * @return the property key
     */
    protected static String getClientPropertyKey(String namespace, String name) {
    	if (name == null) {
    		throw new IllegalArgumentException(encodedStrings[21]);
    	}
    	if (namespace != null) {
    		NameKey key = new NameKey(namespace, name);
    		String property = clientPropertyKeyCache.get(key);
    		if (property == null) {
    			property = namespace + "" + name;
    			clientPropertyKeyCache.put(key, property);
    		}
    		return property;
    	}
    	return name;
    }

	/**
	 * This method generates a call to the client. The given method name is
	 * called on this object with the array <code>args</code> as arguments.
	 * 
	 * @param methodName the name of the method to call in the client
	 * @param args the arguments to pass to the method
	 */
    public void invokeUI(String methodName, Object[] args) {
		assertCorrectSession();
        if (collectingState) {
            if (pendingInvocations == null) {
                pendingInvocations = new ArrayList();
            }
            // add all pending remote calls
            pendingInvocations.add(new Object[] { methodName, args });
        } else {
            if (isUploaded()) {
                getSession().send(getId(), methodName, new Anything(args));
            }
        }
	}

	/**
	 * This method generates a call to the client. The given method name is
	 * called on this object with no arguments.
	 * 
	 * @param methodName
	 *            the name of the method to call in the client
	 */
	protected final void invokeUI(String methodName) {
	    invokeUI(methodName, ArrayUtilities.EMPTY_OBJECT_ARRAY);
	}

	/**
	 * Adds a ULCProxy as dependent for upload and memory management.
	 * 
	 * @param proxy
	 */
	public void addDependentProxyForMemoryMgmt(ULCProxy proxy) {
		dependentProxies.add(proxy);
	}
	
	/**
     * Removes a dependent ULCProxy for upload and memory management.
     * 
	 * @param proxy
	 */
	public void removeDependentProxyForMemoryMgmt(ULCProxy proxy) {
		dependentProxies.remove(proxy);
	}
	
	/**
	 * Returns the List of all dependent ULCProxies for upload and memory
	 * management.
	 * 
     * @return list of dependent proxies
	 */
	public List<ULCProxy> getDependentProxiesForUploadAndMemoryMgmt() {
		return dependentProxies;
	}

	protected void uploadStateUI() {
        createStateUI(ArrayUtilities.EMPTY_OBJECT_ARRAY);
        if (listeners != null) {
            // send the categories of all registered listeners to the client
            addStatesUI(encodedStrings[12], listeners.keySet());
        }
        if (eventDeliveryModes != null) {
        	addStatesUI(encodedStrings[36], eventDeliveryModes);
        }
    }

    /**
     * Sets the constructor arguments that are sent to the client when this
     * proxy is uploaded.
     * 
     * @param argument the arguments, must not be <code>null</code>
     */
    protected final void createStateUI(Object[] argument) {
        if (argument == null) {
        	throw new IllegalArgumentException(encodedStrings[20]);
		}

        this.stateArgs = argument;
    }

    protected void fireActionPerformed(ActionEvent e) {
        dispatchEvent(encodedStrings[27], encodedStrings[26], e);
    }

    protected void fireSelectionChanged(SelectionChangedEvent e) {
		dispatchEvent(encodedStrings[31], encodedStrings[31], e);
    }

    protected void fireFocusLost(FocusEvent e) {
        dispatchEvent(encodedStrings[14], encodedStrings[13], e);
    }

    protected void fireFocusGained(FocusEvent e) {
        dispatchEvent(encodedStrings[14], encodedStrings[40], e);
    }

    protected void fireValueChanged(ValueChangedEvent e) {
		dispatchEvent(encodedStrings[42], encodedStrings[42], e);
    }

    protected void fireWindowClosing(WindowEvent e) {
        dispatchEvent(encodedStrings[30], encodedStrings[29], e);
    }

    protected void fireKeyTyped(KeyEvent e) {
        dispatchEvent(encodedStrings[4], encodedStrings[3], e);
    }

    protected void fireAdjustmentValueChanged(AdjustmentEvent e) {
        dispatchEvent(encodedStrings[35], encodedStrings[34], e);
    }

    /**
     * Records in the session's bit index that the given property was set on
     * the UI for this proxy.
     * 
     * @param propertyName
     */
    private void markPropertyUsed(String propertyName) {
        if (uiPropertiesSet == null) {
            uiPropertiesSet = new BitSet();
        }
        uiPropertiesSet.set(getSession().toBitIndex(getClass(), propertyName));
    }
    
    private boolean isStateUIProperty(String propertyName) {
        if (uiPropertiesSet == null) {
            return false;
        }
        int idx = getSession().getPropertyIndex(this, propertyName);
        if (idx >= 0) {
            return uiPropertiesSet.get(idx);
        }
        return false;
    }

    private boolean isInitializingProperty(String propertyName) {
        if (collectingState) {
            if (isStateUIProperty(propertyName)) {
                return true;
            }
        }
        return false;
    }


    protected IDispatcher createDispatcher() {
        return new ULCProxyDispatcher();
    }
    
    public void processInvokeULC(String method, Object[] args)  {
        Object dispatcher = createDispatcher();
        Method  theMethod = ReflectionUtilities.findMethod(dispatcher.getClass(), method, args);
        if (theMethod != null) {
        	ReflectionUtilities.invokeMethod(this, theMethod, dispatcher, args);
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, getClass(), method, args);
        }
    }
    
    private EventObject createEventFromDispatcher(String eventType, Object[] args) {
        String factoryMethodName = buildFactoryMethodName(eventType);
        IDispatcher dispatcher = createDispatcher();
        Method method = ReflectionUtilities.findMethod(dispatcher.getClass(), factoryMethodName, args);
        if (method != null) {
        	return (EventObject) ReflectionUtilities.invokeMethod(this, method, dispatcher, args);
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, dispatcher.getClass(), factoryMethodName, args);
        }
    }

    private String buildFactoryMethodName(String eventType) {
        return buildUiMethodName(encodedStrings[17], eventType) + encodedStrings[18];
    }
    
    private void invokeEventProcessor(String eventProcessor, String method, EventObject event) {
        String handlerMethodName = buildHandlerMethodName(eventProcessor);
        IDispatcher dispatcher = createDispatcher();
        Object[] args = { eventProcessor, method, event };
        Method handlerMethod = ReflectionUtilities.findMethod(dispatcher.getClass(), handlerMethodName, args);
        if (handlerMethod != null) {
        	ReflectionUtilities.invokeMethod(this, handlerMethod, dispatcher, args);
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, dispatcher.getClass(), handlerMethodName, args);
        }
    }
    
    private String buildHandlerMethodName(String eventProcessor) {
        return buildUiMethodName(encodedStrings[19], eventProcessor) + encodedStrings[18];
    }
    
    private Class findListenerClass(String eventProcessor) {
        String listenerMethodName = buildListenerClassName(eventProcessor);
        IDispatcher dispatcher = createDispatcher();
        Method method = ReflectionUtilities.findMethod(dispatcher.getClass(), listenerMethodName, ArrayUtilities.EMPTY_OBJECT_ARRAY);
        if (method != null) {
        	return (Class) ReflectionUtilities.invokeMethod(this, method, dispatcher, ArrayUtilities.EMPTY_OBJECT_ARRAY);
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, dispatcher.getClass(), listenerMethodName, ArrayUtilities.EMPTY_OBJECT_ARRAY);
        }
    }
    
    private String buildListenerClassName(String eventProcessor) {
        return buildUiMethodName(encodedStrings[16], eventProcessor) + encodedStrings[15];
    }
    

    protected final void dispatchEvent(String eventProcessor, String method, EventObject event) {
        AssertUtilities.assertNotNull(eventProcessor, encodedStrings[25]);
        AssertUtilities.assertNotNull(method, encodedStrings[24]);
        Class listenerClass = findListenerClass(eventProcessor);
        Object[] args = { event };
        Method listenerMethod = ReflectionUtilities.findMethod(listenerClass, method, args);
        if (listenerMethod != null) {
            EventListener[] listeners = getListeners(eventProcessor);
            for (int i = 0; i < listeners.length; i++) {
                EventListener listener = listeners[i];
                if (!(listener instanceof PlaceholderListener)) {
                	ReflectionUtilities.invokeMethod(this, listenerMethod, listener, args);
                }
            }
        } else {
            throw ReflectionUtilities.createExceptionForMethodNotFound(this, listenerClass, method, args);
        }
    }

    
    protected final void handleEvent(String eventProcessor, String method, Object[] args) {
        EventObject event = createEventFromDispatcher(eventProcessor, args);
        if (event != null) {
            invokeEventProcessor(eventProcessor, method, event);
        }
    }

    protected ActionEvent createActionEvent(String actionCommand, int modifiers) {
        return new ActionEvent(this, actionCommand, modifiers);
    }

    protected void processActionEvent(String eventProcessor, String method, ActionEvent event) {
        dispatchEvent(eventProcessor, method, event);
    }

    protected Class getActionListenerClass() {
        return IActionListener.class;
    }


    protected SelectionChangedEvent createSelectionChangedEvent() {
        return new SelectionChangedEvent(this);
    }

    protected void processSelectionChangedEvent(String eventProcessor, String method, SelectionChangedEvent event) {
        dispatchEvent(eventProcessor, method, event);
    }

    protected Class getSelectionChangedListenerClass() {
        return ISelectionChangedListener.class;
    }

    protected FocusEvent createFocusEvent() {
        return new FocusEvent(this);
    }

    protected void processFocusEvent(String eventProcessor, String method, FocusEvent event) {
        dispatchEvent(eventProcessor, method, event);
    }

    protected Class getFocusListenerClass() {
        return IFocusListener.class;
    }

    protected ValueChangedEvent createValueChangedEvent() {
        return new ValueChangedEvent(this);
    }

    protected void processValueChangedEvent(String eventProcessor, String method, ValueChangedEvent event) {
        dispatchEvent(eventProcessor, method, event);
    }

    protected Class getValueChangedListenerClass() {
        return IValueChangedListener.class;
    }

    protected WindowEvent createWindowEvent() {
        return new WindowEvent(this);
    }

    protected void processWindowEvent(String eventProcessor, String method, WindowEvent event) {
        dispatchEvent(eventProcessor, method, event);
    }

    protected Class getWindowListenerClass() {
        return IWindowListener.class;
    }

    protected WindowEvent createWindowFocusEvent() {
        return new WindowEvent(this);
    }

    protected void processWindowFocusEvent(String eventProcessor, String method, WindowEvent event) {
        dispatchEvent(eventProcessor, method, event);
    }

    protected Class getWindowFocusListenerClass() {
        return IWindowFocusListener.class;
    }
    
    
    protected KeyEvent createKeyEvent(char keyChar, int keyCode) {
        return new KeyEvent(this, keyChar, keyCode);
    }

    protected void processKeyEvent(String eventProcessor, String method, KeyEvent event) {
        dispatchEvent(eventProcessor, method, event);
    }
    
    private EventObject createEmptyEvent() {
        return null;
    }

    protected Class getKeyListenerClass() {
        return IKeyListener.class;
    }


    protected AdjustmentEvent createAdjustmentEvent() {
        return new AdjustmentEvent(this);
    }

    protected void processAdjustmentEvent(String eventProcessor, String method, AdjustmentEvent event) {
        dispatchEvent(eventProcessor, method, event);
    }

    protected Class getAdjustmentListenerClass() {
        return IAdjustmentListener.class;
    }

    protected PopupMenuEvent createPopupMenuEvent() {
        return new PopupMenuEvent(this);
    }

    protected void processPopupMenuEvent(String eventProcessor, String method, PopupMenuEvent event) {
        dispatchEvent(eventProcessor, method, event);
    }

    protected Class getPopupMenuListenerClass() {
        return IPopupMenuListener.class;
    }

    private static class PlaceholderListener implements EventListener, Serializable {
        public PlaceholderListener() {
        }
    }

	private static final String encodedStrings[] = { xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")),
            xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")) };

    private static char[] xorToChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] = (char) (122 ^ chars[0]);
        }
        return chars;
    }

    private static String xorDecode(char[] data) {
    	char[] result = data;
        for (int i = 0, len = result.length; i < len; i++) {
        	char c = result[i];
            switch (i % 5) {
            case 0: result[i] = (char) (113 ^ c); break;
            case 1: result[i] = (char) (77 ^ c); break;
            case 2: result[i] = (char) (27 ^ c); break;
            case 3: result[i] = (char) (35 ^ c); break;
            default: result[i] = (char) (122 ^ c);
            }
        }
        return (new String(result)).intern();
    }

	/**
     * Accessor class for ULCProxy.
     */
    public class ULCProxyDispatcher implements IDispatcher {

		protected ULCProxyDispatcher() {
			super();
		}

		public final void handleEvent(String eventProcessor, String methodName, Object[] args) {
			ULCProxy.this.handleEvent(eventProcessor, methodName, args);
		}

		public final ActionEvent createActionEvent(String actionCommand, int modifiers) {
			return ULCProxy.this.createActionEvent(actionCommand, modifiers);
		}

		public final void processActionEvent(String eventProcessor, String method, ActionEvent event) {
			ULCProxy.this.processActionEvent(eventProcessor, method, event);
		}

		public final Class getActionListenerClass() {
			return ULCProxy.this.getActionListenerClass();
		}

		public final SelectionChangedEvent createSelectionChangedEvent() {
			return ULCProxy.this.createSelectionChangedEvent();
		}

		public final void processSelectionChangedEvent(String eventProcessor, String method, SelectionChangedEvent event) {
			ULCProxy.this.processSelectionChangedEvent(eventProcessor, method, event);
		}

		public final Class getSelectionChangedListenerClass() {
			return ULCProxy.this.getSelectionChangedListenerClass();
		}

		public final FocusEvent createFocusEvent() {
			return ULCProxy.this.createFocusEvent();
		}
		
		public final void processFocusEvent(String eventProcessor, String method, FocusEvent event) { 
			ULCProxy.this.processFocusEvent(eventProcessor, method, event);
		}

		public final Class getFocusListenerClass() {
			return ULCProxy.this.getFocusListenerClass();
		}

		public final ValueChangedEvent createValueChangedEvent() {
			return ULCProxy.this.createValueChangedEvent();
		}

		public final void processValueChangedEvent(String eventProcessor, String method, ValueChangedEvent event) {
			ULCProxy.this.processValueChangedEvent(eventProcessor, method, event);
		}

		public final Class getValueChangedListenerClass() {
			return ULCProxy.this.getValueChangedListenerClass();
		}

		public final WindowEvent createWindowEvent() {
			return ULCProxy.this.createWindowEvent();
		}

		public final void processWindowEvent(String eventProcessor, String method, WindowEvent event) {
			ULCProxy.this.processWindowEvent(eventProcessor, method, event);
		}

		public final Class getWindowListenerClass() {
			return ULCProxy.this.getWindowListenerClass();
		}

		public final WindowEvent createWindowFocusEvent() {
			return ULCProxy.this.createWindowFocusEvent();
		}

		public final void processWindowFocusEvent(String eventProcessor, String method, WindowEvent event) {
			ULCProxy.this.processWindowFocusEvent(eventProcessor, method, event);
		}

		public final Class getWindowFocusListenerClass() {
			return ULCProxy.this.getWindowFocusListenerClass();
		}

		public final KeyEvent createKeyEvent(char keyChar, int keyCode) {
			return ULCProxy.this.createKeyEvent(keyChar, keyCode);
		}

		public final void processKeyEvent(String eventProcessor, String method, KeyEvent event) {
			ULCProxy.this.processKeyEvent(eventProcessor, method, event);
		}

		public final Class getKeyListenerClass() {
			return ULCProxy.this.getKeyListenerClass();
		}

		public final AdjustmentEvent createAdjustmentEvent() {
			return ULCProxy.this.createAdjustmentEvent();
		}

		public final void processAdjustmentEvent(String eventProcessor, String method, AdjustmentEvent event) {
			ULCProxy.this.processAdjustmentEvent(eventProcessor, method, event);
		}

		public final Class getAdjustmentListenerClass() {
			return ULCProxy.this.getAdjustmentListenerClass();
		}

		public final EventObject createModelUpdateEvent() {
			return ULCProxy.this.createEmptyEvent();
		}

		public final void processPopupMenuEvent(String eventProcessor, String method, PopupMenuEvent event) {
			ULCProxy.this.processPopupMenuEvent(eventProcessor, method, event);
		}

		public final PopupMenuEvent createPopupMenuEvent() {
			return ULCProxy.this.createPopupMenuEvent();
		}

		public final Class getPopupMenuListenerClass() {
			return ULCProxy.this.getPopupMenuListenerClass();
		}
    	
    }

}
