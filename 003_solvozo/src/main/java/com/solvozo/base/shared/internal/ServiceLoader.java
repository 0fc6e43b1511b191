/*
 * Wraps java.util.ServiceLoader for one service type: load builds the standard loader and keeps
 * it, and iterator hands out that loader's iterator, which creates providers lazily as the caller
 * steps through.
 */
package com.solvozo.base.shared.internal;

import java.util.Iterator;

/**
 * Loads the providers of a service through {@link java.util.ServiceLoader}.
 */
public final class ServiceLoader<S> implements Iterable<S> {

    private final java.util.ServiceLoader<S> loader;

    private ServiceLoader(java.util.ServiceLoader<S> loader) {
        this.loader = loader;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        return new ServiceLoader<S>(java.util.ServiceLoader.load(service));
    }

    @Override
    public Iterator<S> iterator() {
        return loader.iterator();
    }
}
