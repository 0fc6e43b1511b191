/*
 * Adapts an IDataInputStream to Java deserialization: an anonymous InputStream forwards
 * single-byte reads, bulk reads and close to the data stream, and an ObjectInputStream reads on
 * top of it. Ints, strings and objects must be read in the order UlcObjectOutputStream wrote them,
 * with strings arriving as serialized objects.
 */
package com.solvozo.base.shared.internal;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.IDataInputStream;
import com.solvozo.base.shared.IObjectInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads objects with Java serialization from an {@link IDataInputStream}.
 */
public class UlcObjectInputStream implements IObjectInputStream {

    private final ObjectInputStream in;

    public UlcObjectInputStream(final IDataInputStream dataInputStream, CoderRegistry coderRegistry) throws IOException {
        in = new ObjectInputStream(new InputStream() {
            @Override
            public int read() throws IOException {
                return dataInputStream.read();
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return dataInputStream.read(b, off, len);
            }

            @Override
            public void close() throws IOException {
                dataInputStream.close();
            }
        });
    }

    @Override
    public int readInt() throws IOException {
        return in.readInt();
    }

    @Override
    public String readString() throws IOException {
        // A null written by writeString reads back as null; any non-String object here throws
        // ClassCastException.
        return (String) readObject();
    }

    @Override
    public Object readObject() throws IOException {
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found on this side becomes an IOException, so callers handle
            // one checked exception.
            throw new IOException(e);
        }
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
