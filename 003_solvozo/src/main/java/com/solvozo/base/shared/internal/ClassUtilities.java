/*
 * Maps a primitive class to its wrapper class and returns every other type unchanged, through a
 * single static method on a class that cannot be instantiated.
 */
package com.solvozo.base.shared.internal;

/**
 * Class helpers.
 */
public final class ClassUtilities {

    private ClassUtilities() {
    }

    /**
     * @return the wrapper class of a primitive type, any other type itself
     */
    public static Class toWrapperType(Class type) {
        // Reference and array types return here, so only the eight primitives and void reach the
        // checks below; a null type throws NullPointerException at isPrimitive.
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == Integer.TYPE) {
            return Integer.class;
        } else if (type == Boolean.TYPE) {
            return Boolean.class;
        } else if (type == Long.TYPE) {
            return Long.class;
        } else if (type == Double.TYPE) {
            return Double.class;
        } else if (type == Float.TYPE) {
            return Float.class;
        } else if (type == Character.TYPE) {
            return Character.class;
        } else if (type == Byte.TYPE) {
            return Byte.class;
        } else if (type == Short.TYPE) {
            return Short.class;
        }
        // Only void.class gets this far, since it is the one primitive type none of the eight
        // checks match.
        return Void.class;
    }
}
