package com.welrador.dejapay.exception;

/**
 * Stand-in for the DejaPay terminal SDK's exception type of this name (not served by a registry).
 * The terminal answered with an empty or unreadable reply.
 */
public class JalvarioInvalidResponseException extends JalvarioThrowable {

    public JalvarioInvalidResponseException() {
        super();
    }
}
