/*
 * Event object for popup menu listeners, holding just its source.
 */
package com.solvozo.base.application.event;

import java.util.EventObject;

public class PopupMenuEvent extends EventObject {

	public PopupMenuEvent(Object source) {
		super(source);
	}
}
