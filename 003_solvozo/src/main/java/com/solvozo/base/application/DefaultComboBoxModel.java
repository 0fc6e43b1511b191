package com.solvozo.base.application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The default combo box model: a list of items, of which one is selected. A model made from a
 * non-empty list or array starts with its first item selected.
 */
public class DefaultComboBoxModel extends AbstractListModel implements IMutableComboBoxModel {

	private List<Object> objects;
	private Object selectedObject;

	public DefaultComboBoxModel() {
		objects = new ArrayList<Object>();
	}

	public DefaultComboBoxModel(Object[] items) {
		this(Arrays.asList(items));
	}

	public DefaultComboBoxModel(List<?> items) {
		objects = new ArrayList<Object>(items);
		if (getSize() > 0) {
			selectedObject = getElementAt(0);
		}
	}

	public int getSize() {
		return objects.size();
	}

	public Object getElementAt(int index) {
		if (index >= 0 && index < objects.size()) {
			return objects.get(index);
		}
		return null;
	}

	public Object getSelectedItem() {
		return selectedObject;
	}

	public void setSelectedItem(Object item) {
		if ((selectedObject != null && !selectedObject.equals(item)) || (selectedObject == null && item != null)) {
			selectedObject = item;
			fireContentsChanged(this, -1, -1);
		}
	}

	public void addElement(Object item) {
		objects.add(item);
		fireIntervalAdded(this, objects.size() - 1, objects.size() - 1);
		if (objects.size() == 1 && selectedObject == null && item != null) {
			setSelectedItem(item);
		}
	}

	public void insertElementAt(Object item, int index) {
		objects.add(index, item);
		fireIntervalAdded(this, index, index);
	}

	public void removeElementAt(int index) {
		// a removed selection moves to the item before it, or to the one after the first item
		if (getElementAt(index) == selectedObject) {
			if (index == 0) {
				setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
			} else {
				setSelectedItem(getElementAt(index - 1));
			}
		}
		objects.remove(index);
		fireIntervalRemoved(this, index, index);
	}

	public void removeElement(Object item) {
		int index = objects.indexOf(item);
		if (index != -1) {
			removeElementAt(index);
		}
	}

	public void removeAllElements() {
		selectedObject = null;
		if (objects.size() > 0) {
			int lastIndex = objects.size() - 1;
			objects.clear();
			fireIntervalRemoved(this, 0, lastIndex);
		}
	}
}
