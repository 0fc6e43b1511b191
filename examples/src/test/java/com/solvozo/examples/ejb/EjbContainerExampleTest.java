/*
 * Deploys the example's bean once for all tests, then starts connectors against the embedded
 * container and checks where a failed start came from by unwrapping its causes.
 */
package com.solvozo.examples.ejb;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvozo.base.client.ConnectorException;
import com.solvozo.container.ejb.client.EjbConnector;
import com.solvozo.container.ejb.server.EjbContainerAdapterBean;

import java.rmi.RemoteException;
import java.util.Arrays;

import javax.ejb.EJBException;
import javax.naming.NamingException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EjbContainerExampleTest {

	@BeforeAll
	static void deploy() throws Exception {
		EjbContainerExample.deploy();
	}

	// The blank hidden env-entry name finds no session name, so ejbCreate refuses before any request
	// reaches the licence check: the round trip is followed up to the bean the container creates.
	@Test
	void connectorReachesTheBeanTheContainerCreates() {
		EjbConnector connector = new EjbConnector(EjbContainerExample.clientProperties(), EjbContainerExample.JNDI_NAME);
		ConnectorException e = assertThrows(ConnectorException.class, connector::start);
		// The refusal must come as a ConnectorException wrapping a RemoteException wrapping an
		// EJBException, and the stack trace of that EJBException must hold the bean's ejbCreate,
		// which shows the call reached the bean itself.
		EJBException refusal = assertInstanceOf(EJBException.class, assertInstanceOf(RemoteException.class, e.getCause()).getCause());
		assertTrue(Arrays.stream(refusal.getStackTrace()).anyMatch(f -> f.getClassName().equals(EjbContainerAdapterBean.class.getName())
				&& f.getMethodName().equals("ejbCreate")));
	}

	@Test
	void unknownJndiNameIsRefused() {
		// A name that nothing is bound under fails at the JNDI lookup, so the cause is a
		// NamingException rather than a remote one.
		EjbConnector connector = new EjbConnector(EjbContainerExample.clientProperties(), "NoSuchAdapterHome");
		assertInstanceOf(NamingException.class, assertThrows(ConnectorException.class, connector::start).getCause());
	}
}
