package com.solvozo.examples.ejb;

import com.solvozo.base.client.ConnectorException;
import com.solvozo.base.shared.internal.Anything;
import com.solvozo.base.shared.internal.Request;
import com.solvozo.container.ejb.client.EjbConnector;
import com.solvozo.container.ejb.server.EjbContainerAdapterBean;
import com.solvozo.container.ejb.shared.EjbContainerAdapter;
import com.solvozo.container.ejb.shared.EjbContainerAdapterHome;

import java.util.Properties;

import javax.naming.Context;

import org.apache.openejb.assembler.classic.Assembler;
import org.apache.openejb.assembler.classic.SecurityServiceInfo;
import org.apache.openejb.assembler.classic.TransactionServiceInfo;
import org.apache.openejb.config.ConfigurationFactory;
import org.apache.openejb.core.LocalInitialContextFactory;
import org.apache.openejb.jee.EjbJar;
import org.apache.openejb.jee.StatefulBean;

/**
 * Deploys EjbContainerAdapterBean as a stateful session bean in embedded OpenEJB and sends two requests
 * through an EjbConnector, as a client would.
 * The bean reads its session name from an env entry whose name is a blank hidden literal, so ejbCreate finds
 * none and start() ends in a ConnectorException before any request reaches the licence check.
 */
public class EjbContainerExample {

	public static final String JNDI_NAME = "EjbContainerAdapterRemoteHome";

	/** Deploys the bean (deployment id EjbContainerAdapter, home and remote interface) in embedded OpenEJB. */
	public static void deploy() throws Exception {
		ConfigurationFactory config = new ConfigurationFactory();
		Assembler assembler = new Assembler();
		assembler.createTransactionManager(config.configureService(TransactionServiceInfo.class));
		assembler.createSecurityService(config.configureService(SecurityServiceInfo.class));

		StatefulBean bean = new StatefulBean("EjbContainerAdapter", EjbContainerAdapterBean.class);
		bean.setHomeAndRemote(EjbContainerAdapterHome.class, EjbContainerAdapter.class);
		EjbJar ejbJar = new EjbJar();
		ejbJar.addEnterpriseBean(bean);
		assembler.createApplication(config.configureApplication(ejbJar));
	}

	/** The properties a client gives the connector to reach the container's JNDI. */
	public static Properties clientProperties() {
		Properties properties = new Properties();
		properties.put(Context.INITIAL_CONTEXT_FACTORY, LocalInitialContextFactory.class.getName());
		return properties;
	}

	public static void main(String[] args) throws Exception {
		deploy();
		EjbConnector connector = new EjbConnector(clientProperties(), JNDI_NAME);
		try {
			connector.start();
		} catch (ConnectorException e) {
			// the hidden session-name key is blank, so ejbCreate refuses (see the class comment)
			for (Throwable t = e; t != null; t = t.getCause()) {
				System.out.println("start refused: " + t);
			}
			return;
		}
		Request[] responses = connector.sendRequests(new Request[] { new Request(1, "setText", new Anything("first")),
				new Request(2, "setText", new Anything("second")) });
		for (Request response : responses) {
			System.out.println(response);
		}
		connector.stop();
	}
}
