/*
 * Reads and saves courses through CourseDao, returning either a status map or, from loadCourses,
 * the DAO's map keyed by Integer. Reads run in runAndFinish and the bulk save in transact.
 */
package app.service;

import app.dao.CourseDao;
import app.dao.DaoManager;
import com.dormevo.pos.bean.Course;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseService extends BaseService {

    private final CourseDao courseDao = daoManager.getCourseDao();
    /**
     * Carries loadCourses' result out of the anonymous action, which cannot assign the method's
     * locals; it keeps the last loaded map until the next load.
     */
    private Map<Integer,Course> courses;

    public Map<String, Object> getCourses() {
        final Map<String, Object> map = new HashMap<>();
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                map.put("serviceStatus", "1");
                map.put("serviceData", courseDao.findAll());
            }
        });
        return map;
    }

    public Map<Integer, Course> loadCourses() {
        daoManager.runAndFinish(new DaoManager.Action() {
            @Override
            public void execute() {
                // Overwritten on every call, so the returned map comes from this call's read.
                courses =  courseDao.findAllById();
            }
        });
        return courses;
    }

    public Map<String, Object> saveCourses(final List<Course> courses) {
        final Map<String, Object> map = new HashMap<>();
        daoManager.transact(new DaoManager.Action() {
            @Override
            public void execute() {
                courseDao.saveAll(courses);
                map.put("serviceStatus", "1");
            }
        });
        return map;
    }
}
