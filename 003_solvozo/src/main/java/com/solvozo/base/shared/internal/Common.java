package com.solvozo.base.shared.internal;

/**
 * Conversions between objects and their {@link Anything} form.
 */
public final class Common {

    private Common() {
    }

    /**
     * @return the object an {@link Anything} wraps (nested Anythings unwrapped), <code>null</code> for none
     */
    public static Object convertFromAnything(Anything anything) {
        Object value = anything == null ? null : anything.toObject();
        while (value instanceof Anything) {
            value = ((Anything) value).toObject();
        }
        return value;
    }
}
