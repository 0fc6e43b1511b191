/*
 * Receives list model changes, added, removed or changed intervals, each as a ListDataEvent.
 */
package com.solvozo.base.application.event;

public interface IListDataListener extends IEventListener {

	void intervalAdded(ListDataEvent event);

	void intervalRemoved(ListDataEvent event);

	void contentsChanged(ListDataEvent event);
}
