package com.valnevo.ulc.community.lookuptextfield.application;

import java.util.EventListener;

/**
 * Listener for changes of the entries of an {@link ILookupTextFieldModel}.
 */
public interface ILookupTextFieldModelListener extends EventListener {

    void dataChanged(LookupTextFieldEvent event);
}
