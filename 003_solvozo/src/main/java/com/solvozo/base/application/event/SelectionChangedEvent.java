/*
 * Event object for selection changed listeners, carrying only its source.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class SelectionChangedEvent extends EventObject {

	public SelectionChangedEvent(Object source) {
		super(source);
	}
}
