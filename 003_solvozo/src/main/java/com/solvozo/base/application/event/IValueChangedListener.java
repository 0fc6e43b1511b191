/*
 * Listener type for value changes, declaring no methods of its own.
 */
package com.solvozo.base.application.event;

public interface IValueChangedListener extends IEventListener {
}
