/*
 * Represents one call between the two halves: the target object id, a method name and an Anything
 * holding the arguments. writeRequests and readRequests form a pair over one wire layout: a count,
 * then for each request an int id, a string name and the argument object. The reader must take
 * these in exactly the order the writer put them. Equality and hash cover all three fields, so
 * requests with equal ids, names and arguments act as the same key.
 */
package com.solvozo.base.shared.internal;

import com.solvozo.base.shared.IObjectInputStream;
import com.solvozo.base.shared.IObjectOutputStream;

import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

/**
 * A call of a method on the object with the given id, with its arguments in an {@link Anything}.
 */
public class Request implements Serializable {

    private final int id;
    private final String methodName;
    private final Anything arguments;

    public Request(int id, String methodName, Anything arguments) {
        this.id = id;
        this.methodName = methodName;
        this.arguments = arguments;
    }

    public int getId() {
        return id;
    }

    public String getMethodName() {
        return methodName;
    }

    public Anything getArguments() {
        return arguments;
    }

    /**
     * Reads the requests {@link #writeRequests(Request[], IObjectOutputStream)} wrote.
     */
    public static Request[] readRequests(IObjectInputStream in) throws IOException {
        // The leading count sizes the array; a count of zero yields an empty array and reads
        // nothing more.
        Request[] requests = new Request[in.readInt()];
        for (int i = 0; i < requests.length; i++) {
            int id = in.readInt();
            String methodName = in.readString();
            // The id and name are read into locals first to keep the wire order; the third object
            // is cast to Anything, so any other type in that slot throws ClassCastException.
            requests[i] = new Request(id, methodName, (Anything) in.readObject());
        }
        return requests;
    }

    /**
     * Writes the number of requests, then id, method name and arguments of each.
     */
    public static void writeRequests(Request[] requests, IObjectOutputStream out) throws IOException {
        out.writeInt(requests.length);
        for (int i = 0; i < requests.length; i++) {
            out.writeInt(requests[i].id);
            out.writeString(requests[i].methodName);
            out.writeObject(requests[i].arguments);
        }
        // Flushing once after the whole batch pushes it through to the underlying stream rather
        // than leaving it buffered.
        out.flush();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Request)) {
            return false;
        }
        Request other = (Request) o;
        // Objects.equals lets a null method name or null arguments match another null.
        return id == other.id && Objects.equals(methodName, other.methodName) && Objects.equals(arguments, other.arguments);
    }

    @Override
    public int hashCode() {
        return Objects.hash(Integer.valueOf(id), methodName, arguments);
    }

    @Override
    public String toString() {
        return id + " " + methodName + " " + arguments;
    }
}
