/*
 * info maps to Log.i.
 */
package com.cyvenia.mintegrate.sdk.utils;

import android.util.Log;

/**
 * Stand-in for the Mintegrate card-reader SDK's logger (not served by a registry): writes to logcat.
 */
public class Logger {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
