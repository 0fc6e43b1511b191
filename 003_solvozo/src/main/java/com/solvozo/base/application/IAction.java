package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IEnabler;
import com.solvozo.base.application.event.IActionListener;

import java.beans.PropertyChangeListener;

/**
 * An action listener with values by key and an enabled state, shared by the components it is set
 * on. Changes are reported to property change listeners.
 */
public interface IAction extends IActionListener {

    /** key of the action's name */
    String NAME = "Name";

    /** key of the icon shown for the action */
    String SMALL_ICON = "SmallIcon";

    Object getValue(String key);

    void putValue(String key, Object value);

    boolean isEnabled();

    IEnabler getEnabler();

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);
}
