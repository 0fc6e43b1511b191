package com.solvozo.base.server;

import com.solvozo.base.shared.internal.Anything;

import java.io.Serializable;

/**
 * A server half that has a counterpart on the client.
 */
public interface IProxy extends Serializable {

	/**
	 * Uploads the proxy unless it is uploaded and returns the reference the client knows it by.
	 */
	Anything getRef();
}
