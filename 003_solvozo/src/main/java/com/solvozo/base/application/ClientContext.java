package com.solvozo.base.application;

import com.solvozo.base.application.util.Color;
import com.solvozo.base.application.util.Insets;

/**
 * The client's settings as seen from the server: the look and feel values the client reported by
 * key, its screen height, and the event delivery of proxies. The reported values are kept as
 * attributes of the session (see {@link #CLIENT_VALUE_PREFIX}).
 */
public final class ClientContext {

    /**
     * Prefix of the session attributes that hold the values the client reported, followed by the
     * value's key.
     */
    public static final String CLIENT_VALUE_PREFIX = ClientContext.class.getName() + ".";

    /** key of the client's screen height in pixels */
    public static final String SCREEN_HEIGHT = "screenHeight";

    private ClientContext() {
    }

    /**
     * @return the client's colour of <code>key</code>, <code>null</code> if the client reported none
     */
    public static Color getColor(String key) {
        return (Color) getClientValue(key);
    }

    /**
     * @return the client's insets of <code>key</code>, <code>null</code> if the client reported none
     */
    public static Insets getInsets(String key) {
        return (Insets) getClientValue(key);
    }

    /**
     * @return the height of the client's screen in pixels, 0 while unknown
     */
    public static int getScreenHeight() {
        Integer height = (Integer) getClientValue(SCREEN_HEIGHT);
        return height == null ? 0 : height.intValue();
    }

    /**
     * Sets how the client delivers the events of <code>category</code> for <code>proxy</code>.
     */
    public static void setEventDeliveryMode(ULCProxy proxy, String category, int mode) {
        proxy.setEventDeliveryMode(category, mode);
    }

    private static Object getClientValue(String key) {
        return ApplicationContext.getAttribute(CLIENT_VALUE_PREFIX + key);
    }
}
