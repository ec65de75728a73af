/*
 * Backs the working hour screen: listing users, loading a user's work times over a range, and
 * saving, deleting one or deleting all of those work times. Four requests run as progress tasks
 * through the work time service on the shared AsyncTask thread pool, while loading users runs a
 * plain AsyncTaskRunner callback. Single saves and deletes send the user id and range along. The
 * serviceData list in each of their replies is what the screen then shows, with no separate reload
 * call.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.WorkTimeService;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;
import app.task.AsyncTaskCallback;
import app.task.AsyncTaskRunner;

import com.dormevo.pos.bean.User;
import com.dormevo.pos.bean.WorkTime;
import com.dormevo.restpos.OpWorkingHourActivity;

import java.util.List;
import java.util.Map;

public class WorkingHourTask extends BasePresenter<OpWorkingHourActivity> {
    private final OpWorkingHourActivity activity;
    /**
     * Built from the activity and shared by all five methods.
     */
    private final WorkTimeService service;

    public WorkingHourTask(OpWorkingHourActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new WorkTimeService(this.activity);
    }

    /**
     * The reply is ignored; the activity is only told that the work times were deleted.
     */
    public void deleteWorkTimes(final long userId, final String start, final String end) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return service.deleteAllWork(userId, start, end);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {

                activity.onWorkTimesDeleted();
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Deletes the work time with this id, then shows the user's work times from start to end.
     */
    public void deleteWorkTime(final long workTimeId,
                                 final long userId,
                                 final String start, final String end) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Besides the work time id, the user id and range are sent with the delete.
                return service.deleteWork(workTimeId, userId, start, end);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                // Raw List cast: whatever serviceData holds, including null, reaches showWorkTimes
                // unchecked.
                List workTimes = (List) result.get("serviceData");
                activity.showWorkTimes(workTimes);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * startTime and endTime are passed as given; no parsing or ordering check is done here.
     */
    public void loadWorkTimes(final long userId, final String startTime, final String endTime) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Loading reads the report query, and its serviceData is passed to the same
                // showWorkTimes as after a single delete.
                return service.queryWorkTimeReport(userId, startTime, endTime);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                List workTimes = (List) result.get("serviceData");
                activity.showWorkTimes(workTimes);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * Runs without a progress dialog; users is filled on the background thread and read in
     * onPostExecute after it finishes.
     */
    public void loadUsers() {
        AsyncTaskRunner reportTask = new AsyncTaskRunner(
                new AsyncTaskCallback() {

                    private List<User> users;

                    @Override
                    public void onPostExecute() {
                        activity.showUsers(users);
                    }

                    @Override
                    public void doInBackground() {
                        // listWorkUsers returns the users directly rather than a reply map, so
                        // there is no serviceStatus to check.
                        users = service.listWorkUsers();
                    }

                }, this.activity);
        reportTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void saveWorkTime(final WorkTime workTime,
                             final long userId, final String start, final String end) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // The WorkTime goes to editWorkTime together with the user id and range; the
                // reply's serviceData list goes to onWorkTimeSaved rather than showWorkTimes.
                return service.editWorkTime(workTime, userId, start, end);
            }

            @Override
            public void onSuccess(Map<String, Object> result) {
                List workTimes = (List) result.get("serviceData");
                activity.onWorkTimeSaved(workTimes);
            }
        }, this.activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
