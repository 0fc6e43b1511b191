package com.solvozo.base.shared;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates the {@link ICarrierStreamProvider} of a connection.
 */
public final class CarrierStreamProviderFactory {

    private CarrierStreamProviderFactory() {
    }

    /**
     * @param className the name of the provider class (public, with a public no-argument
     *            constructor), <code>null</code> for the default provider that hands the
     *            streams on as they are
     */
    public static ICarrierStreamProvider createCarrierStreamProvider(String className) {
        if (className == null) {
            return new DefaultCarrierStreamProvider();
        }
        return (ICarrierStreamProvider) newInstance(className);
    }

    static Object newInstance(String className) {
        try {
            return Class.forName(className).getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create an instance of " + className, e);
        }
    }

    private static final class DefaultCarrierStreamProvider implements ICarrierStreamProvider {

        @Override
        public OutputStream getCarrierOutputStream(OutputStream out) {
            return out;
        }

        @Override
        public InputStream getCarrierInputStream(InputStream in) {
            return in;
        }
    }
}
