package com.solvozo.base.application;

/**
 * Provides the component that edits the selected item of an editable combo box.
 */
public interface IComboBoxEditor {

	IEditorComponent getEditorComponent();
}
