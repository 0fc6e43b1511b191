package com.solvozo.base.shared;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates the {@link IDataStreamProvider} of a connection.
 */
public final class DataStreamProviderFactory {

    private DataStreamProviderFactory() {
    }

    /**
     * @param className the name of the provider class (public, with a public no-argument
     *            constructor), <code>null</code> for the default provider that uses
     *            {@link DataOutputStream} and {@link DataInputStream}
     */
    public static IDataStreamProvider createDataStreamProvider(String className) {
        if (className == null) {
            return new DefaultDataStreamProvider();
        }
        return (IDataStreamProvider) CarrierStreamProviderFactory.newInstance(className);
    }

    private static final class DefaultDataStreamProvider implements IDataStreamProvider {

        @Override
        public IDataOutputStream getDataOutputStream(OutputStream out) {
            return new DataOutput(out);
        }

        @Override
        public IDataInputStream getDataInputStream(InputStream in) {
            return new DataInput(in);
        }
    }

    private static final class DataOutput extends DataOutputStream implements IDataOutputStream {

        DataOutput(OutputStream out) {
            super(out);
        }
    }

    private static final class DataInput extends DataInputStream implements IDataInputStream {

        DataInput(InputStream in) {
            super(in);
        }
    }
}
