package com.welrador.dejapay.exception;

/**
 * Stand-in for the DejaPay terminal SDK's exception type of this name (not served by a registry).
 * The terminal could not be reached.
 */
public class JalvarioTransportNotConnectedException extends JalvarioThrowable {

    public JalvarioTransportNotConnectedException(Throwable cause) {
        super(cause);
    }
}
