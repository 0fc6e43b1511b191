package com.solvozo.base.server;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Container services that keep the session's attributes themselves.
 */
public abstract class AbstractContainerServices implements IContainerServices, Serializable {

	private final Map<String, Object> attributes;

	/**
	 * @param expectedAttributes the number of attributes expected to be set
	 */
	protected AbstractContainerServices(int expectedAttributes) {
		attributes = new HashMap<String, Object>(expectedAttributes);
	}

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}
}
