package com.welrador.dejapay.exception;

/**
 * Stand-in for the DejaPay terminal SDK's exception type of this name (not served by a registry).
 * A terminal request that did not complete: invalid request, transport error or bad reply.
 */
public class JalvarioThrowable extends Exception {

    public JalvarioThrowable() {
        super();
    }

    public JalvarioThrowable(String message) {
        super(message);
    }

    public JalvarioThrowable(Throwable cause) {
        super(cause);
    }
}
