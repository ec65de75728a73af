package com.welrador.dejapay.exception;

/**
 * Stand-in for the DejaPay terminal SDK's exception type of this name (not served by a registry).
 * The terminal answered with an HTTP status other than 200.
 */
public class JalvarioRequestFailedException extends JalvarioThrowable {

    public JalvarioRequestFailedException() {
        super();
    }
}
