package com.solvozo.base.application;

/**
 * A top level container. A window cannot be added to another container; it is displayable once
 * its client peer exists.
 */
public abstract class ULCWindow extends ULCContainer {

    protected ULCWindow() {
    }

    public boolean isDisplayable() {
        return isUploaded();
    }
}
