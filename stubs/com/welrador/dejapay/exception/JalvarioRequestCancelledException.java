package com.welrador.dejapay.exception;

/**
 * Stand-in for the DejaPay terminal SDK's exception type of this name (not served by a registry).
 * The request was cancelled.
 */
public class JalvarioRequestCancelledException extends JalvarioThrowable {

    public JalvarioRequestCancelledException(Throwable cause) {
        super(cause);
    }
}
