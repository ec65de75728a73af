/*
 * Runs the department management actions against the department facade, each wrapped in a
 * ProgressSyncTask on AsyncTask's shared thread pool. Save, delete, update and load all pass the
 * raw response map to showDepartments, so the screen renders whatever each call returns.
 * deleteAllDepartments is the one action that clears the list instead. The actions do not wait for
 * each other and may finish in any order, so the last callback to arrive decides what the screen
 * shows.
 */
package app.presenter;

import android.os.AsyncTask;

import app.facade.DepartmentFacade;
import app.remote.ProgressSyncTask;
import app.remote.RemoteResponseHandler;

import com.dormevo.pos.bean.Department;
import com.dormevo.restpos.MgrDepartmentActivity;

import java.util.Map;

public class DepartmentPresenter extends BasePresenter<MgrDepartmentActivity> {

    private final MgrDepartmentActivity activity;
    private final DepartmentFacade departmentService;

    public DepartmentPresenter(MgrDepartmentActivity activity) {
        super(activity);
        this.activity = activity;
        this.departmentService = new DepartmentFacade(activity);
    }

    public void saveDepartment(final Department department) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return departmentService.saveDepartment(department);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.showDepartments(r);
            }

        }, activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void deleteDepartment(final Department department) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                // Only the id is sent; a null department throws NullPointerException when fetch
                // runs, not at the call site.
                return departmentService.deleteDepartment(department.getId());
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.showDepartments(r);
            }

        }, activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    /**
     * On success this only clears the list; loadAllDepartments is the call that fills it.
     */
    public void deleteAllDepartments() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return departmentService.deleteAllDepartments();
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.clearDepartments();
            }

        }, activity);

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }

    public void loadAllDepartments() {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return departmentService.loadAllDepartments();
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.showDepartments(r);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }


    /**
     * The parameter is not declared final but is never reassigned, so it is effectively final and
     * the anonymous handler can still capture it.
     */
    public void updateDepartment(Department department) {
        ProgressSyncTask task = new ProgressSyncTask(new RemoteResponseHandler(activity) {
            @Override
            public Map<String, Object> fetch() {
                return departmentService.updateDepartment(department);
            }

            @Override
            public void onSuccess(Map<String, Object> r) {
                activity.showDepartments(r);
            }
        }, activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null);
    }
}
