package com.solvozo.license.base.runtimecheck.subnetcheck;

import java.io.Serializable;

/**
 * State shared by a subnet check and its listener: becomes valid once the listener has been refreshed
 * by a heartbeat of another host.
 */
public class HeartbeatState implements Serializable
{

	private static final long serialVersionUID = 1;

	private volatile boolean valid;

	public boolean isValid()
	{
		return valid;
	}

	public void refresh()
	{
		valid = true;
	}
}
