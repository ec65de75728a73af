/*
 * Routes each department operation to one of two stores. When the flag read from the inherited
 * service object is on, the call goes to the app.service2 client; otherwise it goes to the
 * app.service local class. Both sources are built once in the constructor, but the flag is read
 * again on every call, so a change of mode applies from the next call on. Each method hands back
 * the chosen source's result map unchanged.
 */
package app.facade;

import android.content.Context;

import com.dormevo.pos.bean.Department;

import java.util.Map;

import app.service.DepartmentService;

/**
 * Departments, sent to the POS server or the local database by the server flag.
 */
public class DepartmentFacade extends BaseFacade {
    private final app.service2.DepartmentService remoteSource;
    private final DepartmentService localSource;

    public DepartmentFacade(Context context) {
        super(context);
        remoteSource = new app.service2.DepartmentService(context);
        localSource = new DepartmentService();
    }

    /**
     * Saving and updating both reach addUpdateDepartment on the server, so there the remote side
     * tells insert from update. Locally they are two separate calls.
     */
    public Map<String, Object> saveDepartment(Department department) {
        return service.isEnableServer()
                ? remoteSource.addUpdateDepartment(department)
                : localSource.saveDepartment(department);
    }

    public Map<String, Object> deleteDepartment(int departmentId) {
        return service.isEnableServer()
                ? remoteSource.deleteDepartment(departmentId)
                : localSource.deleteDepartment(departmentId);
    }

    /**
     * Deletes every department.
     */
    public Map<String, Object> deleteAllDepartments() {
        return service.isEnableServer()
                ? remoteSource.deleteAllDepartments()
                : localSource.clearDepartments();
    }

    public Map<String, Object> loadAllDepartments() {
        return service.isEnableServer()
                ? remoteSource.fetchDepartments()
                : localSource.getDepartments();
    }

    public Map<String, Object> updateDepartment(Department department) {
        return service.isEnableServer()
                ? remoteSource.addUpdateDepartment(department)
                : localSource.updateDepartment(department);
    }
}
