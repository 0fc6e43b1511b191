/*
 * Event object for window listeners, carrying only its source.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class WindowEvent extends EventObject {

	public WindowEvent(Object source) {
		super(source);
	}
}
