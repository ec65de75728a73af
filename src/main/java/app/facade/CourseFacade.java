/*
 * Lists and saves courses through either the remote or the local CourseService, picked on each
 * call by the server flag.
 */
package app.facade;

import android.content.Context;

import app.service.CourseService;
import com.dormevo.pos.bean.Course;

import java.util.List;
import java.util.Map;

public class CourseFacade extends BaseFacade {
    private final CourseService localSource;
    /**
     * The type is fully qualified because the imported name CourseService already refers to the
     * local class.
     */
    private final app.service2.CourseService remoteSource;

    public CourseFacade(Context context) {
        super(context);
        localSource = new CourseService();
        remoteSource = new app.service2.CourseService(context);
    }

    public Map<String, Object> getCourses() {
        return service.isEnableServer()
                ? remoteSource.fetchCourses()
                : localSource.getCourses();
    }

    public Map<String, Object> saveCourses(List<Course> courses) {
        // On the remote side, saving the course list goes to its updateCourses method.
        return service.isEnableServer()
                ? remoteSource.updateCourses(courses)
                : localSource.saveCourses(courses);
    }
}
