package com.solvozo.base.application;

/**
 * Groups toggle buttons so that only one of them is selected at a time; the client keeps the
 * selection exclusive.
 */
public class ULCButtonGroup extends ULCProxy {

    public ULCButtonGroup() {
    }

    protected String typeString() {
        return "com.solvozo.base.client.UIButtonGroup";
    }
}
