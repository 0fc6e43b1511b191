/*
 * An immutable pairing of a key code and modifiers, used as a value key.
 */
package com.solvozo.base.application.util;

import java.io.Serializable;

/**
 * A key code together with its modifiers.
 */
public class KeyStroke implements Serializable {

    private final int keyCode;
    private final int modifiers;

    public KeyStroke(int keyCode, int modifiers) {
        this.keyCode = keyCode;
        this.modifiers = modifiers;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof KeyStroke)) {
            return false;
        }
        KeyStroke other = (KeyStroke) obj;
        return keyCode == other.keyCode && modifiers == other.modifiers;
    }

    /**
     * Combines both fields so equal strokes hash alike; key code 10 with modifiers 2 gives 10 * 31
     * + 2 = 312.
     */
    public int hashCode() {
        return keyCode * 31 + modifiers;
    }
}
