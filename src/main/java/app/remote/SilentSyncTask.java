/*
 * Runs a handler's fetch in the background with no dialog, then hands the result to the handler
 * unless the task was cancelled. It holds only a weak Context reference, and its lock is separate
 * from ProgressSyncTask's, so a silent fetch can overlap a progress one.
 */
package app.remote;

import android.content.Context;
import android.os.AsyncTask;

import app.core.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SilentSyncTask extends AsyncTask<Void, Void, Void> {
	
	private final RemoteResponseHandler handler;
	private Map<String, Object> result;
    private boolean online;
    private final WeakReference<Context> contextRef;
	
	private static final Object LOCK = new Object();

	public SilentSyncTask(RemoteResponseHandler handler, Context context) {
		this.handler = handler;
        this.contextRef = new WeakReference<Context>(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
        online = NetworkUtils.isNetworkConnected(contextRef.get());
		if (online) {
			synchronized (LOCK) {
				result = handler.fetch();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
        if (!isCancelled()) {
            if (online) {
                // Offline runs never call fetch, so result stays null and only the checking
                // message is shown.
                handler.handleResult(result);
            } else {
                handler.showChecking();
            }
        }
	}


}
