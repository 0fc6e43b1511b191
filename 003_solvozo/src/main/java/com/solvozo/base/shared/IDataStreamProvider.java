package com.solvozo.base.shared;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the data streams over the carrier streams.
 */
public interface IDataStreamProvider {

    IDataOutputStream getDataOutputStream(OutputStream out) throws IOException;

    IDataInputStream getDataInputStream(InputStream in) throws IOException;
}
