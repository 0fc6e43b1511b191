/*
 * Adapts an IDataOutputStream to Java serialization: an anonymous OutputStream forwards byte
 * writes, flush and close to the data stream, and an ObjectOutputStream writes on top of it.
 * UlcObjectInputStream must read back the same ints and objects in the same order, and strings go
 * out as serialized objects rather than as raw text.
 */
package com.solvozo.base.shared.internal;

import com.solvozo.base.shared.CoderRegistry;
import com.solvozo.base.shared.IDataOutputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes objects with Java serialization to an {@link IDataOutputStream}.
 */
public class UlcObjectOutputStream implements IObjectOutputStream {

    private final ObjectOutputStream out;

    public UlcObjectOutputStream(final IDataOutputStream dataOutputStream, CoderRegistry coderRegistry) throws IOException {
        // The ObjectOutputStream constructor writes its stream header to the data stream
        // immediately, and the reading side expects that header before any data.
        out = new ObjectOutputStream(new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                dataOutputStream.write(b);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                dataOutputStream.write(b, off, len);
            }

            // ObjectOutputStream.flush drains its own buffer and then calls this, so forwarding it
            // here carries the flush on to the data stream itself.
            @Override
            public void flush() throws IOException {
                dataOutputStream.flush();
            }

            @Override
            public void close() throws IOException {
                dataOutputStream.close();
            }
        });
    }

    @Override
    public void writeInt(int value) throws IOException {
        out.writeInt(value);
    }

    @Override
    public void writeString(String value) throws IOException {
        // Writing the string as an object lets null pass through, and the same String instance
        // written again in this stream goes out as a back-reference.
        out.writeObject(value);
    }

    @Override
    public void writeObject(Object value) throws IOException {
        out.writeObject(value);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
