/*
 * Stores an action's keyed values, enabled flag and enabler in fields. Each setter stores the new
 * value first and then fires a change with the old and new value through one PropertyChangeSupport
 * whose source is the action. The constructor puts the name under NAME before any listener can be
 * added, so that first change reaches no one.
 */
package com.solvozo.base.application;

import com.solvozo.base.application.enabler.IEnabler;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps an action's values and enabled state and reports each change to its property change
 * listeners. Subclasses implement <code>actionPerformed</code>.
 */
public abstract class AbstractAction implements IAction, Serializable {

    /**
     * Null keys and values are accepted by HashMap, so getValue returns null both for an unset key
     * and for a key set to null.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();
    private boolean enabled = true;
    private IEnabler enabler;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public AbstractAction(String name) {
        putValue(NAME, name);
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, Object newValue) {
        Object oldValue = values.put(key, newValue);
        // The old value is what put returned, null for a new key; PropertyChangeSupport fires
        // nothing when old and new are equal and not null, so putting the same value again is
        // silent.
        changeSupport.firePropertyChange(key, oldValue, newValue);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean oldValue = this.enabled;
        this.enabled = enabled;
        // The property name is "enabled", which is not a key of the values map, so listeners tell
        // the two kinds of change apart by name.
        changeSupport.firePropertyChange("enabled", oldValue, enabled);
    }

    public IEnabler getEnabler() {
        return enabler;
    }

    public void setEnabler(IEnabler enabler) {
        IEnabler oldValue = this.enabler;
        this.enabler = enabler;
        // Setting the same enabler again fires nothing, since old and new are equal; setting null
        // over null fires.
        changeSupport.firePropertyChange("enabler", oldValue, enabler);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
