package com.solvozo.base.server;

import java.security.Principal;

/**
 * What the container a session runs in offers the session: its init parameters, the user and
 * attributes kept for the session.
 */
public interface IContainerServices {

	String getInitParameter(String name);

	String[] getInitParameterNames();

	Principal getUserPrincipal();

	boolean isUserInRole(String role);

	Object getAttribute(String name);

	void setAttribute(String name, Object value);
}
