/*
 * Event object handed to an IActionListener, keeping only its source.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class ActionEvent extends EventObject {

	public ActionEvent(Object source, String actionCommand, int modifiers) {
		super(source);
	}
}
