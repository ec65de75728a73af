/*
 * Tasks run one at a time, in order.
 */
package com.cyvenia.mintegrate.sdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Mintegrate card-reader SDK's background runner (not served by a registry): one worker thread.
 */
public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
