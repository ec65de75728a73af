/*
 * Relays each result sent to this ResultReceiver to one settable listener, with the code and
 * bundle unchanged; results that arrive while no listener is set are dropped.
 */
package com.cyvenia.mintegrate.sdk.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class AutoUpdateReceiver extends ResultReceiver {

    public interface ResultListener {
        void onResult( int resultCode, Bundle resultData );
    }

    private ResultListener listener;

    /**
     * The handler given here decides which thread onReceiveResult runs on.
     */
    public AutoUpdateReceiver( Handler handler ) {
        super( handler );
    }

    public void setListener( ResultListener listener ) {
        this.listener = listener;
    }

    @Override
    protected void onReceiveResult( int resultCode, Bundle resultData ) {
        if ( listener != null ) {
            listener.onResult( resultCode, resultData );
        }
    }
}
