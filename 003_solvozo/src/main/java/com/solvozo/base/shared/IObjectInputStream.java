package com.solvozo.base.shared;

import java.io.IOException;

/**
 * The stream that objects are read from.
 */
public interface IObjectInputStream {

    int readInt() throws IOException;

    String readString() throws IOException;

    /**
     * @throws IOException also if the class of the object read cannot be found
     */
    Object readObject() throws IOException;

    void close() throws IOException;
}
