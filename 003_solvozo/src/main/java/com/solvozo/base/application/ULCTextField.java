package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

/**
 * A single line text component.
 */
public class ULCTextField extends ULCTextComponent {

    private int columns;

    public ULCTextField() {
        this(null, 0);
    }

    public ULCTextField(String text) {
        this(text, 0);
    }

    public ULCTextField(int columns) {
        this(null, columns);
    }

    /**
     * @param text the initial text, may be <code>null</code>
     * @param columns the number of columns used to calculate the preferred width, 0 for none
     */
    public ULCTextField(String text, int columns) {
        this.columns = columns;
        setText(text);
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        setStateUI("columns", 0, columns);
    }

    protected String getPropertyPrefix() {
        return "TextField";
    }

    protected String typeString() {
        return "com.solvozo.base.client.UITextField";
    }

    protected IDispatcher createDispatcher() {
        return new ULCTextFieldDispatcher(this);
    }

    /**
     * The dispatcher of a text field; subclasses in other packages hand in their text field.
     */
    protected static class ULCTextFieldDispatcher extends ULCTextComponentDispatcher {
        protected ULCTextFieldDispatcher(ULCTextField textField) {
            textField.super();
        }
    }
}
