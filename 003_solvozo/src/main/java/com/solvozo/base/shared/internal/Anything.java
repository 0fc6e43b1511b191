package com.solvozo.base.shared.internal;

import java.io.Serializable;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The value wrapper in which states and requests travel between server and client. An
 * <code>Anything</code> wraps an object, a primitive (boxed) or an <code>Object[]</code>, and
 * holds named entries, each an <code>Anything</code> itself.
 */
public class Anything implements Serializable {

    private Object value;
    private Map<String, Anything> entries;

    public Anything() {
    }

    public Anything(Object value) {
        this.value = value;
    }

    public Anything(boolean value) {
        this.value = Boolean.valueOf(value);
    }

    public Anything(char value) {
        this.value = Character.valueOf(value);
    }

    public Anything(byte value) {
        this.value = Byte.valueOf(value);
    }

    public Anything(short value) {
        this.value = Short.valueOf(value);
    }

    public Anything(int value) {
        this.value = Integer.valueOf(value);
    }

    public Anything(long value) {
        this.value = Long.valueOf(value);
    }

    public Anything(float value) {
        this.value = Float.valueOf(value);
    }

    public Anything(double value) {
        this.value = Double.valueOf(value);
    }

    /**
     * @return the wrapped object, <code>null</code> if none
     */
    public Object toObject() {
        return value;
    }

    /**
     * Puts <code>value</code> under <code>key</code>; an <code>Anything</code> is put as it is,
     * any other value wrapped in one.
     */
    public void put(String key, Object value) {
        putAnything(key, value instanceof Anything ? (Anything) value : new Anything(value));
    }

    public void put(String key, boolean value) {
        putAnything(key, new Anything(value));
    }

    public void put(String key, int value) {
        putAnything(key, new Anything(value));
    }

    public void put(String key, double value) {
        putAnything(key, new Anything(value));
    }

    private void putAnything(String key, Anything value) {
        if (entries == null) {
            entries = new LinkedHashMap<String, Anything>();
        }
        entries.put(key, value);
    }

    /**
     * @return the entry under <code>key</code>, <code>null</code> if there is none
     */
    public Anything get(String key) {
        return entries == null ? null : entries.get(key);
    }

    /**
     * @return the int value of the entry under <code>key</code>, <code>defaultValue</code> if there
     *         is no entry or it holds no number
     */
    public int get(String key, int defaultValue) {
        Anything entry = get(key);
        if (entry != null && entry.value instanceof Number) {
            return ((Number) entry.value).intValue();
        }
        return defaultValue;
    }

    /**
     * @return the wrapped object as string, <code>defaultValue</code> if there is none
     */
    public String asString(String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Anything)) {
            return false;
        }
        Anything other = (Anything) o;
        return Objects.deepEquals(value, other.value) && Objects.equals(entries, other.entries);
    }

    @Override
    public int hashCode() {
        return 31 * Arrays.deepHashCode(new Object[] { value }) + Objects.hashCode(entries);
    }

    @Override
    public String toString() {
        String s = value instanceof Object[] ? Arrays.deepToString((Object[]) value) : String.valueOf(value);
        return entries == null ? s : s + entries;
    }
}
