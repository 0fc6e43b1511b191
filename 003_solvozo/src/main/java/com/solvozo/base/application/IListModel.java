package com.solvozo.base.application;

import com.solvozo.base.application.event.IListDataListener;

/**
 * The data model of a list: its elements by index and the listeners told of their changes.
 */
public interface IListModel {

	int getSize();

	Object getElementAt(int index);

	void addListDataListener(IListDataListener listener);

	void removeListDataListener(IListDataListener listener);
}
