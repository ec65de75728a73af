package com.cyvenia.mintegrate.core;

/**
 * Any methods calls which might need to update the reader might call the
 * interface.
 */
public interface ReaderUpdateCallback extends DefaultCallback {

    /**
     * This is invoked if a reader update is required.
     *
     * @param session
     *            current session
     */
    void onReaderUpdateRequired(Session session);

    /**
     * This is invoked if the reader update is in progress.
     *
     * @param message
     * 			  message
     * @param progress
     *            the current progress
     */
    void onUpdatingReader(String message, int progress);

}
