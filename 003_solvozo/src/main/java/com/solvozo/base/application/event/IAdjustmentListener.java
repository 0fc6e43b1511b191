/*
 * Listener type for adjustment events, declaring no methods of its own.
 */
package com.solvozo.base.application.event;

public interface IAdjustmentListener extends IEventListener {
}
