package com.solvozo.base.client;

/**
 * Thrown when a connector cannot reach the server or exchange requests with it.
 */
public class ConnectorException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectorException(String message) {
		super(message);
	}

	public ConnectorException(String message, Throwable cause) {
		super(message, cause);
	}
}
