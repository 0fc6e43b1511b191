package com.valnevo.ulc.community.lookuptextfield.application;

/**
 * Holds the entries given at construction. They never change, so no listener is ever told of a change.
 */
public class DefaultLookupTextFieldModel implements ILookupTextFieldModel {

    private String[] fEntries;

    public DefaultLookupTextFieldModel(String[] entries) {
        fEntries = entries;
    }

    public int getSize() {
        return fEntries.length;
    }

    public String getEntryAt(int index) {
        return fEntries[index];
    }

    public void addLookupTextFieldModelListener(ILookupTextFieldModelListener listener) {
    }

    public void removeLookupTextFieldModelListener(ILookupTextFieldModelListener listener) {
    }
}
