/*
 * Listener type for key events, declaring no methods of its own.
 */
package com.solvozo.base.application.event;

public interface IKeyListener extends IEventListener {
}
