package com.solvozo.base.shared.internal;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Throwable helpers.
 */
public final class ThrowableUtilities {

    private ThrowableUtilities() {
    }

    /**
     * @return the stack trace of the throwable (with its causes) as text
     */
    public static String toString(Throwable t) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        t.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }
}
