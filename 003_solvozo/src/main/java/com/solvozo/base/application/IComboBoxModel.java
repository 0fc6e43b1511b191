package com.solvozo.base.application;

/**
 * A list model with a selected item.
 */
public interface IComboBoxModel extends IListModel {

	Object getSelectedItem();

	void setSelectedItem(Object item);
}
