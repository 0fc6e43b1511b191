package com.solvozo.container.ejb.shared;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/** Remote interface of the session bean that processes the requests of a client. */
public interface EjbContainerAdapter extends EJBObject {
  byte[] processRequests(byte[] requestData) throws RemoteException;
}
