package com.cyvenia.mintegrate.sdk;

import com.cyvenia.mintegrate.core.exceptions.MintegrateError;

/**
 * Listener interface for triggering callbacks during the Reader connection lifecycle.
 */
public interface ReaderConnectionListener {
    /**
     * Called when the Reader connection process is completed.
     */
    void onCompletion();

    /**
     * Called when an error occurs during the Reader connection process.
     *
     * @param error Error class containing further details.
     */
    void onError( final MintegrateError.Error error );
}
