/*
 * Adds a progress dialog around an AsyncTaskRunner. The dialog is shown before the work starts and
 * dismissed when the work ends or is cancelled. The task listens to its own dialog, so cancelling
 * the dialog cancels the task.
 */
package app.task;

import android.content.Context;
import android.content.DialogInterface;

import app.dialog2.ProgressDialog;

/**
 * An {@link AsyncTaskRunner} that shows a progress dialog while the work runs; a cancelable one
 * cancels the task when the dialog is cancelled.
 */
public class BatchTask extends AsyncTaskRunner implements DialogInterface.OnCancelListener {

    private final boolean cancelable;
    private ProgressDialog progressDialog;

    public BatchTask(AsyncTaskCallback callback, Context context, boolean cancelable) {
        super(callback, context);
        this.cancelable = cancelable;
    }

    public BatchTask(AsyncTaskCallback callback, Context context) {
        this(callback, context, false);
    }

    @Override
    protected void onPreExecute() {
        // The task itself is passed as the dialog's cancel listener, and the dialog is cancelable
        // only when cancelable is true. The dialog is shown on the main thread before
        // doInBackground starts.
        progressDialog = ProgressDialog.showProgress(contextRef.get(),
                null, null, false, cancelable, this);
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void v) {
        // The dialog is dismissed before the callback's own onPostExecute runs. If the task was
        // cancelled, AsyncTask calls onCancelled instead of this method.
        dismiss();
        super.onPostExecute(v);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancel(true) also interrupts the worker thread. AsyncTask then calls onCancelled instead
        // of onPostExecute, so the callback's onPostExecute never runs.
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        dismiss();
        super.onCancelled();
    }

    /**
     * Dismisses the dialog only while it is still showing and the activity is not finishing. The
     * field is cleared in every case, so a second call does nothing.
     */
    private void dismiss() {
        if (progressDialog != null) {
            if (progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
