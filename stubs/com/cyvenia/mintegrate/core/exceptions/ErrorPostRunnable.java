/*
 * run() fills both the debug details and the error with the same code and message, then calls
 * onError with the stored session.
 */
package com.cyvenia.mintegrate.core.exceptions;

import com.cyvenia.mintegrate.core.ErrorCallback;
import com.cyvenia.mintegrate.core.Session;

/**
 * Stand-in for the Mintegrate card-reader SDK's error delivery (not served by a registry): builds the error with its
 * debug details and hands it to the callback.
 */
public class ErrorPostRunnable implements Runnable {

    private final int code;
    private final String message;
    private final int errorState;
    private final MintegrateError.DebugDetails.OriginStates origin;
    private final ErrorCallback delegate;
    private final Session session;

    public ErrorPostRunnable(int errorOrigin, int code, String message, int errorState,
                             MintegrateError.DebugDetails.OriginStates origin, ErrorCallback delegate,
                             Session session) {
        this.code = code;
        this.message = message;
        this.errorState = errorState;
        this.origin = origin;
        this.delegate = delegate;
        this.session = session;
    }

    @Override
    public void run() {
        MintegrateError.DebugDetails details = new MintegrateError.DebugDetails();
        details.setCode(code);
        details.setMessage(message);
        details.setErrorState(errorState);
        details.setErrorOrigin(origin);
        MintegrateError.Error error = new MintegrateError.Error();
        error.setCode(code);
        error.setMessage(message);
        error.setDebugDetails(details);
        delegate.onError(session, error);
    }
}
