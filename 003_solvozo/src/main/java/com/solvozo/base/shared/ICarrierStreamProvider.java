package com.solvozo.base.shared;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the carrier streams (e.g. compressing ones) over the transport streams.
 */
public interface ICarrierStreamProvider {

    OutputStream getCarrierOutputStream(OutputStream out) throws IOException;

    InputStream getCarrierInputStream(InputStream in) throws IOException;
}
