/*
 * Wraps the server's department actions as blocking HTTP calls that each return a result map.
 * Add/update, delete and fetch send their request with HttpUtil to a path appended to the
 * inherited baseUrl. When JsonChecker.containsValue finds "name" in the reply, they parse it into
 * a Department list under "serviceData" and set "serviceStatus" to "1"; otherwise they store the
 * raw reply as the status. deleteAllDepartments always stores the raw reply. An IOException goes
 * to CrashReporter and leaves the map empty, with no "serviceStatus" key.
 */
package app.service2;

import android.content.Context;

import com.dormevo.pos.bean.Department;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.CrashReporter;
import app.util2.JsonChecker;

public class DepartmentService extends ServerBaseService {

    public DepartmentService(Context context) {
        super(context);
    }

    public Map<String, Object> addUpdateDepartment(Department department) {
        Map<String, Object> mapResponse = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            // The bean is wrapped under a "department" key, so the body is {"department":{...}}
            // with its fields nested inside.
            map.put("department", department);
            String jsonRequest = gson.toJson(map);

            String path = "mgrDepartmentService/addUpdate.action";
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);

            if (JsonChecker.containsValue(jsonResponse, "name")) {
                // The anonymous TypeToken subclass keeps the List<Department> element type at
                // runtime, so Gson builds Department objects rather than generic maps. If a reply
                // passes the check but is not a JSON array, fromJson throws an unchecked exception
                // that the IOException handler does not catch.
                Type type = new TypeToken<List<Department>>() {
                }.getType();
                List<Department> list = gson.fromJson(jsonResponse, type);
                mapResponse.put("serviceStatus", "1");
                mapResponse.put("serviceData", list);
            } else {
                mapResponse.put("serviceStatus", jsonResponse);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return mapResponse;
    }

    public Map<String, Object> deleteDepartment(long id) {
        Map<String, Object> mapResponse = new HashMap<>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<>();
            // Gson writes the boxed long as a JSON number, so id 12 gives the body {"id":12}.
            map.put("id", id);
            String jsonRequest = gson.toJson(map);

            String path = "mgrDepartmentService/delete.action";
            String jsonResponse = HttpUtil.post(baseUrl + path, jsonRequest);

            if (JsonChecker.containsValue(jsonResponse, "name")) {
                Type type = new TypeToken<List<Department>>() {
                }.getType();
                List<Department> list = gson.fromJson(jsonResponse, type);
                mapResponse.put("serviceStatus", "1");
                mapResponse.put("serviceData", list);
            } else {
                mapResponse.put("serviceStatus", jsonResponse);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return mapResponse;
    }

    public Map<String, Object> deleteAllDepartments() {
        Map<String, Object> mapResponse = new HashMap<>();
        try {
            String path = "mgrDepartmentService/deleteAll.action";
            // This is sent as GET with no body, and the reply is never parsed: whatever text comes
            // back, even an empty string, becomes the status.
            String jsonResponse = HttpUtil.get(baseUrl + path);
            mapResponse.put("serviceStatus", jsonResponse);
        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return mapResponse;
    }

    public Map<String, Object> fetchDepartments() {
        Map<String, Object> mapResponse = new HashMap<>();
        try {
            Gson gson = new Gson();
            String path = "mgrDepartmentService/fetch.action";
            String jsonResponse = HttpUtil.get(baseUrl + path);

            if (JsonChecker.containsValue(jsonResponse, "name")) {
                Type type = new TypeToken<List<Department>>() {
                }.getType();
                List<Department> list = gson.fromJson(jsonResponse, type);
                mapResponse.put("serviceStatus", "1");
                mapResponse.put("serviceData", list);
            } else {
                mapResponse.put("serviceStatus", jsonResponse);
            }

        } catch (IOException e) {
            CrashReporter.logException(e);
        }
        return mapResponse;
    }

}
