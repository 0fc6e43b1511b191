/*
 * Combines the selection listener contract with Serializable, for listeners that must be
 * serializable.
 */
package com.valnevo.ulc.community.lookuptextfield.application.event.serializable;

import java.io.Serializable;

public interface ILookupTextFieldSelectionListener extends com.valnevo.ulc.community.lookuptextfield.application.event.ILookupTextFieldSelectionListener, Serializable {

}
