package com.solvozo.base.application;

import com.solvozo.base.server.ULCSession;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Attributes of the current session, kept for as long as the session lives.
 */
public final class ApplicationContext {

    private static final Map<ULCSession, Map<String, Object>> sessionAttributes = new WeakHashMap<ULCSession, Map<String, Object>>();

    private ApplicationContext() {
    }

    /**
     * @return the value of the attribute <code>name</code> in the current session,
     *         <code>null</code> if it is not set
     */
    public static Object getAttribute(String name) {
        synchronized (sessionAttributes) {
            Map<String, Object> attributes = sessionAttributes.get(ULCSession.currentSession());
            return attributes == null ? null : attributes.get(name);
        }
    }

    /**
     * Sets the attribute <code>name</code> in the current session.
     */
    public static void setAttribute(String name, Object value) {
        ULCSession session = ULCSession.currentSession();
        synchronized (sessionAttributes) {
            Map<String, Object> attributes = sessionAttributes.get(session);
            if (attributes == null) {
                attributes = new HashMap<String, Object>();
                sessionAttributes.put(session, attributes);
            }
            attributes.put(name, value);
        }
    }
}
