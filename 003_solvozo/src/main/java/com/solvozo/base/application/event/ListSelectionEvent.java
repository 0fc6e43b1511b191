package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * Tells that the selection changed.
 */
public class ListSelectionEvent extends EventObject {

	public ListSelectionEvent(Object source) {
		super(source);
	}
}
