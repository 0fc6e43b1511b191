/*
 * Listener type for window events, declaring no methods of its own.
 */
package com.solvozo.base.application.event;

public interface IWindowListener extends IEventListener {
}
