/*
 * Only onSuccess has to be written. onError passes the error to onFailure, which by default
 * ignores it, so an error nobody overrides is dropped.
 */
package transport;

import com.welrador.dejapay.exception.JalvarioThrowable;

/**
 * Receives the decoded result of a terminal request, or the error that ended it. Callers override
 * either onError or onFailure; by default onError hands the error on to onFailure.
 */
public abstract class TransactionCallback<T> {

    public abstract void onSuccess(T result);

    public void onError(JalvarioThrowable error) {
        onFailure(error);
    }

    public void onFailure(JalvarioThrowable error) {
    }
}
