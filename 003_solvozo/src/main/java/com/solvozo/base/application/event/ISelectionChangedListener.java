/*
 * Listener type for selection changes, declaring no methods of its own.
 */
package com.solvozo.base.application.event;

public interface ISelectionChangedListener extends IEventListener {
}
