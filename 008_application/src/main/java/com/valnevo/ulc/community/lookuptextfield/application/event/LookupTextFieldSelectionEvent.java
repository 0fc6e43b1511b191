/*
 * Event object that carries its source and a selected value string, which is fixed at construction
 * and read through getSelectedValue.
 */
package com.valnevo.ulc.community.lookuptextfield.application.event;

import java.util.EventObject;

public class LookupTextFieldSelectionEvent extends EventObject {
    private String fSelectedValue;

    public LookupTextFieldSelectionEvent(Object source, String selectedValue) {
        super(source);
        this.fSelectedValue = selectedValue;
    }

    public String getSelectedValue() {
        return fSelectedValue;
    }
}
