package com.solvozo.license.base.runtimecheck;

/**
 * Thrown when a licence check refuses.
 */
public class LicenseCheckException extends Exception {

	private static final long serialVersionUID = 1L;

	public LicenseCheckException(String message) {
		super(message);
	}
}
