package com.solvozo.base.shared;

/**
 * An unchecked exception that carries a checked exception through code that may not throw it.
 */
public class CheckedExceptionTunnel extends RuntimeException {

    public CheckedExceptionTunnel(Throwable cause) {
        super(cause);
    }
}
