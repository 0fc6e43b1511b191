package com.solvozo.base.application;

/**
 * Provides the component that renders an item of a combo box.
 */
public interface IComboBoxCellRenderer {

	IRendererComponent getComboBoxCellRendererComponent(ULCComboBox comboBox, Object value, boolean isSelected, int index);
}
