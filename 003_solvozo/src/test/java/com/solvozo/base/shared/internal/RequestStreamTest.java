/*
 * Writes Request arrays through the stream providers and reads them back, checking that they
 * survive unchanged. The roundTrip helper stacks a carrier stream, chosen by class name or the
 * default for null, under the data provider's stream, with UlcObjectOutputStream on top. Reading
 * stacks the same layers in reverse over the written bytes. The gzip provider shows a carrier
 * loaded by name, and unknown names make both factories throw.
 */
package com.solvozo.base.shared.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.solvozo.base.shared.CarrierStreamProviderFactory;
import com.solvozo.base.shared.DataStreamProviderFactory;
import com.solvozo.base.shared.ICarrierStreamProvider;
import com.solvozo.base.shared.IDataStreamProvider;
import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;

class RequestStreamTest {

    /** A carrier provider loaded by name: compresses the stream. */
    public static class GzipCarrierStreamProvider implements ICarrierStreamProvider {
        @Override
        public OutputStream getCarrierOutputStream(OutputStream out) throws IOException {
            return new GZIPOutputStream(out);
        }

        @Override
        public InputStream getCarrierInputStream(InputStream in) throws IOException {
            return new GZIPInputStream(in);
        }
    }

    private static Request[] roundTrip(Request[] requests, String carrierClassName) throws IOException {
        IDataStreamProvider data = DataStreamProviderFactory.createDataStreamProvider(null);
        ICarrierStreamProvider carrier = CarrierStreamProviderFactory.createCarrierStreamProvider(carrierClassName);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The layering order is object stream over data stream over carrier stream over the byte
        // buffer; the input side must mirror it.
        IObjectOutputStream out = new UlcObjectOutputStream(data.getDataOutputStream(carrier.getCarrierOutputStream(bytes)), null);
        Request.writeRequests(requests, out);
        // Closing before reading flushes every layer; the gzip carrier writes its trailer only on
        // close, so reading earlier would hit the end of the stream.
        out.close();
        IObjectInputStream in = new UlcObjectInputStream(
                data.getDataInputStream(carrier.getCarrierInputStream(new ByteArrayInputStream(bytes.toByteArray()))), null);
        Request[] read = Request.readRequests(in);
        in.close();
        return read;
    }

    private static Request[] twoRequests() {
        // Mixes an int, a boolean, a double, an Oid and an array holding a string, an Integer and
        // an int[], so each value kind crosses the stream.
        Anything state = new Anything();
        state.put("count", 3);
        state.put("visible", true);
        state.put("ratio", 0.5);
        state.put("id", Oid.getOid(7));
        state.put("args", new Object[] { "a", Integer.valueOf(1), new int[] { 2, 3 } });
        return new Request[] { new Request(7, "create", state), new Request(8, "setText", new Anything(new Object[] { "text" })) };
    }

    @Test
    void twoRequestsReadBackEqualThroughDefaultProviders() throws IOException {
        Request[] requests = twoRequests();
        Request[] read = roundTrip(requests, null);
        assertArrayEquals(requests, read);
        assertEquals(3, read[0].getArguments().get("count", -1));
        // After the round trip the id entry still converts to an object equal to Oid.getOid(7).
        assertEquals(Oid.getOid(7), read[0].getArguments().get("id").toObject());
    }

    @Test
    void namedProviderIsLoadedAndUsedUnknownNameFails() throws IOException {
        Request[] requests = twoRequests();
        // getName gives the binary name of the nested class, with $ before its simple name, which
        // is the form the factory loads.
        assertArrayEquals(requests, roundTrip(requests, GzipCarrierStreamProvider.class.getName()));
        assertThrows(IllegalArgumentException.class,
                () -> CarrierStreamProviderFactory.createCarrierStreamProvider("no.such.Provider"));
        assertThrows(IllegalArgumentException.class,
                () -> DataStreamProviderFactory.createDataStreamProvider("no.such.Provider"));
    }
}
