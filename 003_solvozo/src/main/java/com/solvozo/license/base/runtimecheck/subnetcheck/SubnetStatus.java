package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;

/**
 * State shared by a subnet check and its listener: marked once the listener has detected another host.
 */
public class SubnetStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private volatile boolean detected;

	public boolean isDetected() {
		return this.detected;
	}

	public void markDetected() {
		this.detected = true;
	}
}
