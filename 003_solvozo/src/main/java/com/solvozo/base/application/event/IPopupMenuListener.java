/*
 * Listener type for popup menu events, declaring no methods of its own.
 */
package com.solvozo.base.application.event;

public interface IPopupMenuListener extends IEventListener {
}
