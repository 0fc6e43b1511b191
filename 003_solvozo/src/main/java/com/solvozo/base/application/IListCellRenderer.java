package com.solvozo.base.application;

/**
 * Provides the component that renders a cell of a list.
 */
public interface IListCellRenderer {

	IRendererComponent getListCellRendererComponent(ULCList list, Object value, boolean isSelected, boolean cellHasFocus, int index);
}
