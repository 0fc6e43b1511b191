package com.solvozo.base.shared;

import java.io.DataOutput;
import java.io.IOException;

/**
 * The stream of primitive data below an {@link IObjectOutputStream}.
 */
public interface IDataOutputStream extends DataOutput {

    void flush() throws IOException;

    void close() throws IOException;
}
