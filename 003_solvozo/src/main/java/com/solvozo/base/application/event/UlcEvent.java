package com.solvozo.base.application.event;

import java.util.EventObject;

/**
 * Base class of events that know their category and how to reach their listener.
 */
public abstract class UlcEvent extends EventObject {

	public UlcEvent(Object source) {
		super(source);
	}

	/**
	 * @return the category id of this event
	 */
	public abstract int getCategory();

	/**
	 * Calls the listener method that handles this event.
	 * 
	 * @param listener the listener to notify
	 */
	public abstract void dispatch(IEventListener listener);
}
