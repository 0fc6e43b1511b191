package com.solvozo.base.application.util;

import com.solvozo.base.application.ULCProxy;

import java.net.URL;

/**
 * An image that is loaded on the client from the given location and shared by all components that
 * show it.
 */
public class ULCIcon extends ULCProxy {

    private final URL location;

    public ULCIcon(URL location) {
        this.location = location;
    }

    protected void uploadStateUI() {
        super.uploadStateUI();
        createStateUI(new Object[] { location });
    }

    protected String typeString() {
        return "com.solvozo.base.client.UIIcon";
    }
}
