package com.solvozo.base.server;

import com.solvozo.base.shared.CoderRegistry;

import java.util.EventObject;

/**
 * Tells that a server application was initialized.
 */
public class ServerApplicationEvent extends EventObject {

	public ServerApplicationEvent(Object source, CoderRegistry coderRegistry) {
		super(source);
	}
}
