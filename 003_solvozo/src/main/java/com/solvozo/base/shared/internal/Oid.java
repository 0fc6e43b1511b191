package com.solvozo.base.shared.internal;

import java.io.Serializable;

/**
 * The object id by which a proxy and its client half refer to each other.
 */
public final class Oid implements Serializable {

    private final int id;

    private Oid(int id) {
        this.id = id;
    }

    public static Oid getOid(int id) {
        return new Oid(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Oid && ((Oid) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
