/*
 * Event object for adjustment listeners, carrying nothing beyond its source.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class AdjustmentEvent extends EventObject {

	public AdjustmentEvent(Object source) {
		super(source);
	}
}
