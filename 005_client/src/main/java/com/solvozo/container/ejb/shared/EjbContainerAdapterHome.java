package com.solvozo.container.ejb.shared;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/** Home interface of the session bean that processes the requests of a client. */
public interface EjbContainerAdapterHome extends EJBHome {
  EjbContainerAdapter create() throws CreateException, RemoteException;
}
