/*
 * Two steps of background work: one runs on a worker thread and the other afterwards on the main
 * thread.
 */
package app.task;

/**
 * The work of an {@link AsyncTaskRunner} or {@link BatchTask}: doInBackground runs on a pool
 * thread, then onPostExecute on the main thread.
 */
public interface AsyncTaskCallback {

    void doInBackground();

    void onPostExecute();
}
