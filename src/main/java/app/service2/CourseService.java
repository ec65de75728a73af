/*
 * Reads and writes the course list on a server, returning results in the same
 * serviceStatus/serviceData map shape used by the other services here. fetchCourses issues a GET
 * and parses the reply as a Course list only when JsonChecker.containsValue matches "name".
 * updateCourses posts the whole list and returns the raw reply as the status without parsing.
 */
package app.service2;

import android.content.Context;

import app.core.CrashReporter;
import app.util2.JsonChecker;
import com.dormevo.pos.bean.Course;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseService extends ServerBaseService {


    public CourseService(Context context) {
        super(context);
    }


    /**
     * Fetch courses
     *
     * @return result
     */
    public Map<String, Object> fetchCourses() {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            String uri = baseUrl + "courseService/fetch.action";
            // A GET with no body; a matching reply is parsed as a JSON array of courses.
            String result = HttpUtil.get(uri);

            if (JsonChecker.containsValue(result, "name")) {
                List<Course> list = gson.fromJson(result, new TypeToken<List<Course>>() {
                }.getType());
                serviceData.put("serviceStatus", "1");
                serviceData.put("serviceData", list);
            } else {
                serviceData.put("serviceStatus", result);
            }
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }

    /**
     * Update courses
     *
     * @param courseList course list
     * @return result
     */
    public Map<String, Object> updateCourses(List<Course> courseList) {
        Map<String, Object> serviceData = new HashMap<String, Object>();
        try {
            Gson gson = new Gson();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("courseList", courseList);
            String jsonInput = gson.toJson(map);
            String uri = baseUrl + "courseService/update.action";
            String result = HttpUtil.post(uri,jsonInput);
            // No marker check here: whatever text the server returns, including an error body,
            // becomes the status, and no "serviceData" key is set. Callers get an empty map only
            // when an IOException was logged.
            serviceData.put("serviceStatus", result);
        } catch (IOException e) {
            // log exception
            CrashReporter.logException(e);
        }
        return serviceData;
    }

}
