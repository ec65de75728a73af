package com.welrador.dejapay.exception;

/**
 * Stand-in for the DejaPay terminal SDK's exception type of this name (not served by a registry).
 * The terminal connection failed or timed out.
 */
public class JalvarioRequestTimeoutExpiredException extends JalvarioThrowable {

    public JalvarioRequestTimeoutExpiredException(Throwable cause) {
        super(cause);
    }
}
