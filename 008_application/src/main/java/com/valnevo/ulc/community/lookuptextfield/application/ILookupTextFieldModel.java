package com.valnevo.ulc.community.lookuptextfield.application;

/**
 * The entries a lookup text field offers, in order.
 */
public interface ILookupTextFieldModel {

    int getSize();

    String getEntryAt(int index);

    void addLookupTextFieldModelListener(ILookupTextFieldModelListener listener);

    void removeLookupTextFieldModelListener(ILookupTextFieldModelListener listener);
}
