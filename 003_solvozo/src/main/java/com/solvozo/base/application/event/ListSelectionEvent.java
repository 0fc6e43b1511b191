package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * Tells that the selection changed within the indices [firstIndex, lastIndex].
 */
public class ListSelectionEvent extends EventObject {

	private final int firstIndex;
	private final int lastIndex;

	public ListSelectionEvent(Object source, int firstIndex, int lastIndex) {
		super(source);
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
	}

	public int getFirstIndex() {
		return firstIndex;
	}

	public int getLastIndex() {
		return lastIndex;
	}
}
