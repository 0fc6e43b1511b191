package com.solvozo.base.shared;

import java.io.DataInput;
import java.io.IOException;

/**
 * The stream of primitive data below an {@link IObjectInputStream}.
 */
public interface IDataInputStream extends DataInput {

    /**
     * @return the next byte, -1 at the end of the stream
     */
    int read() throws IOException;

    /**
     * @return the number of bytes read, -1 at the end of the stream
     */
    int read(byte[] b, int off, int len) throws IOException;

    void close() throws IOException;
}
