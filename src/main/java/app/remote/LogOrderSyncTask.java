/*
 * Runs the same progress-dialog sync as its parent, except that the log order is saved right after
 * fetching, still on the background thread and inside the shared lock.
 */
package app.remote;

import android.content.Context;

import app.core.NetworkUtils;

public class LogOrderSyncTask extends ProgressSyncTask{
    public LogOrderSyncTask(LogOrderResponseHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        online = NetworkUtils.isNetworkConnected(activityRef.get());

        if (online) {
            // The cast inside holds because the constructor accepts only a
            // LogOrderResponseHandler.
            synchronized (LOCK) {
                result = handler.fetch();
                ((LogOrderResponseHandler)handler).saveLogOrder(result);
            }
        }
        return null;
    }

}
