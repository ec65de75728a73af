/*
 * Reads and writes the course list for SettingActivity through CourseFacade. Each call runs as a
 * ProgressSyncTask whose handler calls the facade in fetch and updates the screen in onSuccess.
 * Loading passes the courses to showCourses, while saving only confirms with a toast and does not
 * reload.
 */
package app.presenter;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dormevo.pos.bean.Course;
import com.dormevo.restpos.SettingActivity;
import com.dormevo.retail.pos.server.R;

import app.facade.CourseFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingPresenter extends BasePresenter<SettingActivity> {

    private final SettingActivity activity;
    private final CourseFacade service;


    public SettingPresenter(SettingActivity activity) {
        super(activity);
        this.activity = activity;
        this.service = new CourseFacade(activity);
    }

    public void loadCourses() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.getCourses();
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Unchecked cast: serviceData must hold an ArrayList, or this line throws
                // ClassCastException. A missing key passes null to showCourses.
                ArrayList<Course> copy = (ArrayList<Course>) map.get("serviceData");
                activity.showCourses(copy);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void saveCourses(final List<Course> courses) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {

            @Override
            public Map<String, Object> fetch() {
                return service.saveCourses(courses);
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Success is only a toast, and the screen keeps the list it already shows.
                Toast.makeText(activity, R.string.msgSavedSuccess, Toast.LENGTH_LONG).show();
            }
        }, activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }
}
