package com.valnevo.ulc.community.lookuptextfield.application;

import java.util.EventObject;

/**
 * Tells that the entries of the source model changed.
 */
public class LookupTextFieldEvent extends EventObject {

    public LookupTextFieldEvent(ILookupTextFieldModel source) {
        super(source);
    }
}
