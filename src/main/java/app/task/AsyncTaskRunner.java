/*
 * Runs an AsyncTaskCallback as an AsyncTask. The background step runs in doInBackground, and the
 * follow-up runs only if the task was not cancelled and the activity is not finishing. The
 * activity is held weakly, so a running task does not keep it in memory.
 */
package app.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * Runs an {@link AsyncTaskCallback} off the main thread. With a Context, the result is dropped
 * when that activity is finishing by the time the work is done.
 */
public class AsyncTaskRunner extends AsyncTask<Object, Void, Void> {

    final AsyncTaskCallback callback;
    /**
     * A weak reference, so the task never keeps the activity alive. With the one-argument
     * constructor it holds null, and isFinishing is then always false.
     */
    final WeakReference<Context> contextRef;

    public AsyncTaskRunner(AsyncTaskCallback callback) {
        this(callback, null);
    }

    public AsyncTaskRunner(AsyncTaskCallback callback, Context context) {
        this.callback = callback;
        this.contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected Void doInBackground(Object... params) {
        callback.doInBackground();
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        // The cancel check matters for subclasses such as BatchTask, which can cancel the task
        // while it runs. A finishing activity skips the callback, so it never touches a closing
        // screen.
        if (!isCancelled() && !isFinishing()) {
            callback.onPostExecute();
        }
    }

    /**
     * True only when the context is an Activity that is still held and is finishing. A collected
     * context or a non-Activity context gives false, so the callback still runs.
     */
    boolean isFinishing() {
        Context context = contextRef.get();
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
