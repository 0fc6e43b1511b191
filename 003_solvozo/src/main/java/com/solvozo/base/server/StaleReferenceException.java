package com.solvozo.base.server;

/**
 * Thrown when an id addresses no object registered in the session.
 */
public class StaleReferenceException extends Exception {

	public StaleReferenceException(int id) {
		super(String.valueOf(id));
	}
}
