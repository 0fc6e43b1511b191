package com.solvozo.base.client;

import com.solvozo.base.shared.internal.Request;

/**
 * The client's connection to the server: it is started once, carries the client's requests and
 * returns the server's answering requests, and is stopped at the end of the session.
 */
public interface IConnector {

	void start() throws ConnectorException;

	void stop() throws ConnectorException;

	Request[] sendRequests(Request[] requests) throws ConnectorException;
}
