/*
 * Event object handed to IRoundTripListener callbacks, holding only its source.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class RoundTripEvent extends EventObject {

	public RoundTripEvent(Object source) {
		super(source);
	}
}
