/*
 * Told when its component gains or loses focus, each time through a FocusEvent.
 */
package com.solvozo.base.application.event;

public interface IFocusListener extends IEventListener {

	void focusGained(FocusEvent event);

	void focusLost(FocusEvent event);
}
