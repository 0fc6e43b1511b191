/*
 * Event object handed to IFocusListener callbacks, holding only its source.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class FocusEvent extends EventObject {

	public FocusEvent(Object source) {
		super(source);
	}
}
