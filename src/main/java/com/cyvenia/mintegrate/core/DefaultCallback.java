/*
 * Extends the error callback with a completion that carries only the session.
 */
package com.cyvenia.mintegrate.core;

public interface DefaultCallback extends ErrorCallback {
    void onCompletion(Session session);
}
