/*
 * Mirrors IObjectInputStream, whose readInt, readString, readObject and close match the writeInt,
 * writeString, writeObject and close declared here.
 */
package com.solvozo.base.shared;

import java.io.IOException;

/**
 * The stream that objects are written to.
 */
public interface IObjectOutputStream {

    void writeInt(int value) throws IOException;

    void writeString(String value) throws IOException;

    void writeObject(Object value) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;
}
