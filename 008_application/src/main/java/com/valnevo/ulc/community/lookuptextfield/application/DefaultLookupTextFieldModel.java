package com.valnevo.ulc.community.lookuptextfield.application;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the entries given at construction.
 */
public class DefaultLookupTextFieldModel implements ILookupTextFieldModel {

    private String[] fEntries;
    private List<ILookupTextFieldModelListener> fListeners = new ArrayList<ILookupTextFieldModelListener>();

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
        fListeners.add(listener);
    }

    public void removeLookupTextFieldModelListener(ILookupTextFieldModelListener listener) {
        fListeners.remove(listener);
    }
}
