/*
 * Callback contract through which listeners receive a LookupTextFieldSelectionEvent carrying the
 * selected value.
 */
package com.valnevo.ulc.community.lookuptextfield.application.event;

import com.solvozo.base.application.event.IEventListener;

public interface ILookupTextFieldSelectionListener extends IEventListener {
    void valueChanged(LookupTextFieldSelectionEvent evt);
}
