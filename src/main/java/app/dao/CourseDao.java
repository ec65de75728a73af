/*
 * Reads and writes the rest_course table through the database handle held by BaseDao, mapping the
 * id, name and minutes columns onto Course's id, name and minute. findAll is the only query, and
 * findAllById and getCourseMap build on its result. insertAll hands its list to saveAll, so the
 * column mapping lives in findAll and saveAll alone.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dormevo.pos.bean.Course;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Courses, table rest_course (minutes column = Course.minute).
 */
public class CourseDao extends BaseDao {

    public CourseDao(SQLiteDatabase db) {
        super(db);
    }

    public List<Course> findAll() {
        List<Course> list = new ArrayList<>();
        // Ordering by id fixes the list order, and findAllById keeps that order through its
        // LinkedHashMap.
        Cursor c = db.rawQuery("select id, name, minutes from rest_course order by id", null);
        while (c.moveToNext()) {
            Course course = new Course();
            course.setId(c.getInt(0));
            course.setName(c.getString(1));
            course.setMinute(c.getInt(2));
            list.add(course);
        }
        c.close();
        return list;
    }

    /**
     * Courses keyed by id, in id order.
     */
    public Map<Integer, Course> findAllById() {
        Map<Integer, Course> map = new LinkedHashMap<>();
        for (Course course : findAll()) {
            map.put(course.getId(), course);
        }
        return map;
    }

    public Map<Integer, Course> getCourseMap() {
        return findAllById();
    }

    /**
     * Inserts each course, replacing a row with the same id.
     */
    public void saveAll(List<Course> courses) {
        for (Course course : courses) {
            ContentValues values = new ContentValues();
            // An id of zero or less is left out so the database assigns one, while a positive id
            // makes replace overwrite the row that already has it.
            if (course.getId() > 0) {
                values.put("id", course.getId());
            }
            values.put("name", course.getName());
            values.put("minutes", course.getMinute());
            // Each course is written as its own replace statement, one per loop pass.
            db.replace("rest_course", null, values);
        }
    }

    public void insertAll(List<Course> courses) {
        saveAll(courses);
    }

    public void deleteAll() {
        // A null where clause deletes every row in the table.
        db.delete("rest_course", null, null);
    }
}
