package com.cyvenia.mintegrate.core;

import com.cyvenia.mintegrate.core.responses.BaseResponse;

/**
 * A called method may invoke onCompletion or onError from this interface.
 *
 * @param <R> any Response that inherits from BaseResponse.
 */
public interface ResponseCallback<R extends BaseResponse> extends ErrorCallback {
    /**
     * This method is invoked on a successful API invocation.
     *
     * @param session  the current session.
     * @param response The expected response for the invoked call.
     */
    void onCompletion(Session session,R response);
}
