/*
 * Keeps the list data listeners of a model and lets subclasses report changes. Each fire method
 * builds one event of its type with the given source and index range and hands it to every
 * listener in the order they were added.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.event.IListDataListener;
import com.solvozo.base.application.event.ListDataEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners of a list model and tells them of its changes.
 */
public abstract class AbstractListModel implements IListModel, Serializable {

	/**
	 * Duplicates are kept: a listener added twice is called twice per event, and each remove takes
	 * out one occurrence.
	 */
	private List<IListDataListener> listeners = new ArrayList<IListDataListener>();

	public void addListDataListener(IListDataListener listener) {
		listeners.add(listener);
	}

	public void removeListDataListener(IListDataListener listener) {
		listeners.remove(listener);
	}

	protected void fireContentsChanged(Object source, int index0, int index1) {
		ListDataEvent event = new ListDataEvent(source, ListDataEvent.CONTENTS_CHANGED, index0, index1);
		// Iterating over a copy lets a listener add or remove listeners while it is called without
		// a ConcurrentModificationException; the change applies from the next event on.
		for (IListDataListener listener : new ArrayList<IListDataListener>(listeners)) {
			listener.contentsChanged(event);
		}
	}

	protected void fireIntervalAdded(Object source, int index0, int index1) {
		ListDataEvent event = new ListDataEvent(source, ListDataEvent.INTERVAL_ADDED, index0, index1);
		for (IListDataListener listener : new ArrayList<IListDataListener>(listeners)) {
			listener.intervalAdded(event);
		}
	}

	protected void fireIntervalRemoved(Object source, int index0, int index1) {
		ListDataEvent event = new ListDataEvent(source, ListDataEvent.INTERVAL_REMOVED, index0, index1);
		for (IListDataListener listener : new ArrayList<IListDataListener>(listeners)) {
			listener.intervalRemoved(event);
		}
	}
}
