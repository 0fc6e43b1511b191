package com.solvozo.base.server.dnd;

import java.io.Serializable;

/**
 * The drag and drop actions of a component's transfer handler as the client is told them.
 */
public class ULCTransferHandlerAdapter implements Serializable {

	private final int sourceActions;
	private final int targetActions;

	public ULCTransferHandlerAdapter(int sourceActions, int targetActions) {
		this.sourceActions = sourceActions;
		this.targetActions = targetActions;
	}
}
