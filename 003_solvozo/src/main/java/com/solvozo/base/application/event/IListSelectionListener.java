/*
 * Told through valueChanged whenever ULCListSelectionModel's selected indices actually change.
 */
package com.solvozo.base.application.event;

public interface IListSelectionListener extends IEventListener {

	void valueChanged(ListSelectionEvent event);
}
