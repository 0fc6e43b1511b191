/*
 * Event object for value changed listeners, carrying only its source.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class ValueChangedEvent extends EventObject {

	public ValueChangedEvent(Object source) {
		super(source);
	}
}
