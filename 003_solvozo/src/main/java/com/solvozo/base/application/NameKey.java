package com.solvozo.base.application;

/**
 * A cache key made of two names, e.g. a method prefix and a property name.
 */
final class NameKey {

    private final String first;
    private final String second;

    NameKey(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof NameKey)) {
            return false;
        }
        NameKey other = (NameKey) obj;
        return equal(first, other.first) && equal(second, other.second);
    }

    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
