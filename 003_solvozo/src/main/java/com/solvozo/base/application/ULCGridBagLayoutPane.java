package com.solvozo.base.application;

import com.solvozo.base.server.IDispatcher;

/**
 * A container that lays out its components by {@link GridBagConstraints}.
 */
public class ULCGridBagLayoutPane extends ULCContainer {

    public ULCGridBagLayoutPane() {
    }

    /**
     * @return a copy of the constraints of <code>component</code>, <code>null</code> if it has none
     */
    public GridBagConstraints getConstraints(ULCComponent component) {
        GridBagConstraints constraints = (GridBagConstraints) getConstraintsImpl(component);
        return constraints == null ? null : (GridBagConstraints) constraints.clone();
    }

    public void setConstraints(ULCComponent component, GridBagConstraints constraints) {
        setConstraintsImpl(component, constraints);
    }

    protected String typeString() {
        return "com.solvozo.base.client.UIGridBagLayoutPane";
    }

    protected IDispatcher createDispatcher() {
        return new ULCGridBagLayoutPaneDispatcher();
    }

    protected class ULCGridBagLayoutPaneDispatcher extends ULCContainerDispatcher {
        protected ULCGridBagLayoutPaneDispatcher() {
        }
    }
}
