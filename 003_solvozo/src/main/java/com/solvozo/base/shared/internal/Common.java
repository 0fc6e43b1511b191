package com.solvozo.base.shared.internal;

/**
 * Conversions between objects and their {@link Anything} form.
 */
public final class Common {

    private Common() {
    }

    /**
     * @return the object the {@link Anything} wraps, <code>null</code> for none
     */
    public static Object convertFromAnything(Anything anything) {
        return anything.toObject();
    }
}
