/*
 * Runs a handler's fetch in the background while a progress dialog covers the activity, then
 * passes the result to the handler on the UI thread. Fetches from this class and its subclasses
 * share one static lock, so they never run at the same time as each other. Without a network
 * connection nothing is fetched, and the handler only shows its checking message.
 */
package app.remote;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import app.core.NetworkUtils;
import app.dialog2.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class ProgressSyncTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
	
	/**
	 * Its fetch runs off the UI thread, while its handleResult or showChecking runs on it.
	 */
	final RemoteResponseHandler handler;

	Map<String, Object> result;
    boolean online;
    /**
     * Held weakly so the task does not keep a closed activity alive; the constructor casts the
     * given Context to Activity, so it must be one.
     */
    final WeakReference<Activity> activityRef;
	
	/**
	 * Package-visible so that subclasses synchronize on the same object.
	 */
	static final Object LOCK = new Object();
	private final boolean cancelable;
	private ProgressDialog progressDialog;

	public ProgressSyncTask(RemoteResponseHandler handler, Context context, boolean cancelable) {
		this.handler = handler;
        this.activityRef = new WeakReference<Activity>((Activity) context);
        this.cancelable = cancelable;
	}

    public ProgressSyncTask(RemoteResponseHandler handler, Context context) {
        this(handler, context, false);
    }

	@Override
	protected Void doInBackground(Void... params) {
        online = NetworkUtils.isNetworkConnected(activityRef.get());
		if (online) {
			synchronized (LOCK) {
				result = handler.fetch();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
        // Skips both the dialog dismissal and all result handling when the task was cancelled or
        // the activity is gone or finishing.
        if (!isCancelled() && activityRef != null && activityRef.get() != null
                && !activityRef.get().isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (online) {
                handler.handleResult(result);
            } else {
                handler.showChecking();
            }
        }
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog cancels the task with interruption, which sends completion to
		// onCancelled instead of onPostExecute.
		cancel(true);
	}

	@Override
	protected void onCancelled()
	{
        if (progressDialog!=null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

		super.onCancelled();
	}

    @Override
    protected void onPreExecute() {
        // Shown before the background work starts; the cancelable flag decides whether the user
        // can dismiss it, and this task receives that cancel.
        progressDialog = ProgressDialog.showProgress(activityRef.get(),
                null, null, false, cancelable, this);
        super.onPreExecute();
    }
}
