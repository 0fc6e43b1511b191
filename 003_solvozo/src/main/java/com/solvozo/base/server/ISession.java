package com.solvozo.base.server;

import com.solvozo.base.shared.internal.Request;

import java.io.Serializable;

/**
 * The server side of a client session as a container adapter holds it.
 */
public interface ISession extends Serializable {

	/**
	 * Handles the client's requests of one round trip and returns the requests for the client.
	 */
	Request[] processRequests(Request[] requests);

	/**
	 * Called after the session was restored from its passivated form.
	 */
	void activate();

	/**
	 * Called before the session is passivated.
	 */
	void passivate();
}
