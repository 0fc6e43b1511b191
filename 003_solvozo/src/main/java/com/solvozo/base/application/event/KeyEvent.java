/*
 * Event object for key listeners, keeping only its source object.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class KeyEvent extends EventObject {

	public KeyEvent(Object source, char keyChar, int keyCode) {
		super(source);
	}
}
