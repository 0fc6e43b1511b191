package com.solvozo.base.server;

import java.util.EventListener;

/**
 * Told when the server side of an application has been initialized.
 */
public interface IServerApplicationListener extends EventListener {

	void applicationInitialized(ServerApplicationEvent event);
}
