/*
 * Orders Course objects by ascending id, returning exactly -1, 0 or 1; equal ids compare as 0.
 */
package app.pos;

import com.dormevo.pos.bean.Course;

import java.util.Comparator;

/**
 * Compare course id
 */
public class CourseIdComparator implements Comparator<Course> {

    @Override
    public int compare(Course obj1, Course obj2) {

        if (obj1.getId() > obj2.getId()) {
            return 1;
        }
        return obj1.getId() < obj2.getId() ? -1 : 0;

    }
}
