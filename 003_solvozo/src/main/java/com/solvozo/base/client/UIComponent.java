package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Request;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

/**
 * Client half of a server side component. It wraps a Swing object, made once by
 * {@link #createBasicObject(Object[])}, and hands the events of that object to the server proxy of
 * the same id through the client's connector.
 */
public abstract class UIComponent {

	/** Name of the server dispatcher method that takes an event category, listener method and arguments. */
	private static final String EVENT_REQUEST = "handleEvent";

	private static final char MNEMONIC_MARKER = '&';

	private Object basicObject;
	private IConnector connector;
	private int id;

	/**
	 * Makes the Swing object this client half wraps.
	 */
	protected abstract Object createBasicObject(Object[] args);

	/**
	 * @return the Swing object, made on the first call
	 */
	public Object getBasicObject() {
		if (basicObject == null) {
			basicObject = createBasicObject(new Object[0]);
		}
		return basicObject;
	}

	public Component getBasicComponent() {
		return (Component) getBasicObject();
	}

	/**
	 * Called once the uploaded state is set: connects this client half to the server proxy
	 * <code>id</code> and lets the subclass finish its set-up.
	 */
	public void initializeState(IConnector connector, int id) {
		this.connector = connector;
		this.id = id;
		postInitializeState();
	}

	protected void postInitializeState() {
	}

	public void setEnabled(boolean enabled) {
		getBasicComponent().setEnabled(enabled);
	}

	public void setMinimumSize(Dimension minimumSize) {
		getBasicComponent().setMinimumSize(minimumSize);
	}

	/**
	 * Sends an event of the given category to the server proxy, to be handed to the listener
	 * method <code>method</code> with <code>args</code>.
	 */
	public void fireEventULC(String category, String method, Object[] args) {
		Request request = new Request(id, EVENT_REQUEST, new Anything(new Object[] { category, method, args }));
		try {
			connector.sendRequests(new Request[] { request });
		} catch (ConnectorException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Splits a label into the text to show, without the mnemonic marker, and the key code of the
	 * character the marker precedes (-1 if there is none).
	 */
	protected static UiLabelAndMnemonic internalParseLabelForMnemonic(String label) {
		int index = label.indexOf(MNEMONIC_MARKER);
		if (index < 0 || index == label.length() - 1) {
			return new UiLabelAndMnemonic(label, -1);
		}
		int mnemonic = KeyEvent.getExtendedKeyCodeForChar(label.charAt(index + 1));
		return new UiLabelAndMnemonic(label.substring(0, index) + label.substring(index + 1), mnemonic);
	}
}
