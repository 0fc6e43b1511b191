/*
 * Listener type for window focus events, declaring no methods of its own.
 */
package com.solvozo.base.application.event;

public interface IWindowFocusListener extends IEventListener {
}
