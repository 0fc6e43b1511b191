package com.solvozo.base.server;

import com.solvozo.base.shared.CoderRegistry;

import java.util.EventObject;

/**
 * Tells that a server application was initialized, with the coder registry of its streams, so
 * that listeners can register their coders.
 */
public class ServerApplicationEvent extends EventObject {

	private final transient CoderRegistry coderRegistry;

	public ServerApplicationEvent(Object source, CoderRegistry coderRegistry) {
		super(source);
		this.coderRegistry = coderRegistry;
	}

	public CoderRegistry getCoderRegistry() {
		return coderRegistry;
	}
}
