/*
 * Edits the names of six courses in place. The constructor copies each course's name and minute
 * into twelve text fields, with the minute fields hidden. A save click validates the names and
 * writes all the fields back into the same Course objects. Because the list is changed directly,
 * the caller sees the new values on the objects it passed, and the callback only signals
 * completion with a null result. The list must hold at least six courses, since indexes 0 through
 * 5 are read unconditionally.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.core.IntParser;

import com.dormevo.pos.bean.Course;
import com.dormevo.retail.pos.server.R;

import java.util.List;

public class CourseSettingDialog extends ActionDialog {

    private final EditText coursename1Edit;
    private final EditText coursename2Edit;
    private final EditText coursename3Edit;
    private final EditText coursename4Edit;
    private final EditText coursename5Edit;
    private final EditText coursename6Edit;
    private final EditText courseMinute1Edit;
    private final EditText courseMinute2Edit;
    private final EditText courseMinute3Edit;
    private final EditText courseMinute4Edit;
    private final EditText courseMinute5Edit;
    private final EditText courseMinute6Edit;
    /**
     * Holds the caller's list by reference; saveCourses writes into its first six elements.
     */
    private final List<Course> courses;

    public CourseSettingDialog(Context context, List<Course> courses) {
        super(context, R.layout.dialog_setting_course);
        setTitle(R.string.prefSettingCourseName);
        this.courses = courses;

        coursename1Edit = (EditText) findViewById(R.id.etCourse1Name);
        coursename2Edit = (EditText) findViewById(R.id.etCourse2Name);
        coursename3Edit = (EditText) findViewById(R.id.etCourse3Name);
        coursename4Edit = (EditText) findViewById(R.id.etCourse4Name);
        coursename5Edit = (EditText) findViewById(R.id.etCourse5Name);
        coursename6Edit = (EditText) findViewById(R.id.etCourse6Name);

        courseMinute1Edit = (EditText) findViewById(R.id.etCourse1Minute);
        courseMinute2Edit = (EditText) findViewById(R.id.etCourse2Minute);
        courseMinute3Edit = (EditText) findViewById(R.id.etCourse3Minute);
        courseMinute4Edit = (EditText) findViewById(R.id.etCourse4Minute);
        courseMinute5Edit = (EditText) findViewById(R.id.etCourse5Minute);
        courseMinute6Edit = (EditText) findViewById(R.id.etCourse6Minute);

        // courses.get(5) throws IndexOutOfBoundsException if fewer than six courses are passed;
        // courses after the sixth are ignored.
        coursename1Edit.setText(courses.get(0).getName());
        coursename2Edit.setText(courses.get(1).getName());
        coursename3Edit.setText(courses.get(2).getName());
        coursename4Edit.setText(courses.get(3).getName());
        coursename5Edit.setText(courses.get(4).getName());
        coursename6Edit.setText(courses.get(5).getName());

        // Appending an empty string turns the minute value into text for the field.
        courseMinute1Edit.setText(courses.get(0).getMinute() + "");
        courseMinute2Edit.setText(courses.get(1).getMinute() + "");
        courseMinute3Edit.setText(courses.get(2).getMinute() + "");
        courseMinute4Edit.setText(courses.get(3).getMinute() + "");
        courseMinute5Edit.setText(courses.get(4).getMinute() + "");
        courseMinute6Edit.setText(courses.get(5).getMinute() + "");

        // The minute fields are hidden but still filled here and still read back by saveCourses,
        // so their prefilled values are what gets saved.
        courseMinute1Edit.setVisibility(View.GONE);
        courseMinute2Edit.setVisibility(View.GONE);
        courseMinute3Edit.setVisibility(View.GONE);
        courseMinute4Edit.setVisibility(View.GONE);
        courseMinute5Edit.setVisibility(View.GONE);
        courseMinute6Edit.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Save succeeds only when all six names are non-empty. With no callback set, the courses
        // are still updated but the dialog stays open. super.onClick then logs the click.
        if(v == saveButton){
            if(saveCourses()) {
                if (callback != null) {
                    callback.onResult(null);
                    dismiss();
                }
            }
        }

        super.onClick(v);
    }

    /**
     * Checks the names from first to sixth and stops at the first empty one, flagging and focusing
     * it; each earlier field that passed has its error cleared. No Course is modified unless all
     * six names pass, so a failed save leaves the list untouched. Returns true after writing both
     * names and minutes.
     */
    private boolean saveCourses() {
        String coursename1 = coursename1Edit.getText().toString();
        String coursename2 = coursename2Edit.getText().toString();
        String coursename3 = coursename3Edit.getText().toString();
        String coursename4 = coursename4Edit.getText().toString();
        String coursename5 = coursename5Edit.getText().toString();
        String coursename6 = coursename6Edit.getText().toString();


        if (TextUtils.isEmpty(coursename1)) {
            coursename1Edit.setError(resources.getString(R.string.errorEmpty));
            coursename1Edit.requestFocus();
            return false;
        } else {
            coursename1Edit.setError(null);
        }

        if (TextUtils.isEmpty(coursename2)) {
            coursename2Edit.setError(resources.getString(R.string.errorEmpty));
            coursename2Edit.requestFocus();
            return false;
        } else {
            coursename2Edit.setError(null);
        }


        if (TextUtils.isEmpty(coursename3)) {
            coursename3Edit.setError(resources.getString(R.string.errorEmpty));
            coursename3Edit.requestFocus();
            return false;
        } else {
            coursename3Edit.setError(null);
        }

        if (TextUtils.isEmpty(coursename4)) {
            coursename4Edit.setError(resources.getString(R.string.errorEmpty));
            coursename4Edit.requestFocus();
            return false;
        } else {
            coursename4Edit.setError(null);
        }

        if (TextUtils.isEmpty(coursename5)) {
            coursename5Edit.setError(resources.getString(R.string.errorEmpty));
            coursename5Edit.requestFocus();
            return false;
        } else {
            coursename5Edit.setError(null);
        }

        if (TextUtils.isEmpty(coursename6)) {
            coursename6Edit.setError(resources.getString(R.string.errorEmpty));
            coursename6Edit.requestFocus();
            return false;
        } else {
            coursename6Edit.setError(null);
        }



        // set course name to course
        courses.get(0).setName(coursename1);
        courses.get(1).setName(coursename2);
        courses.get(2).setName(coursename3);
        courses.get(3).setName(coursename4);
        courses.get(4).setName(coursename5);
        courses.get(5).setName(coursename6);

        // Minute text is read only after every name has passed, and comes from the hidden fields
        // that still hold the constructor's values.
        String courseMinute1 = courseMinute1Edit.getText().toString();
        String courseMinute2 = courseMinute2Edit.getText().toString();
        String courseMinute3 = courseMinute3Edit.getText().toString();
        String courseMinute4 = courseMinute4Edit.getText().toString();
        String courseMinute5 = courseMinute5Edit.getText().toString();
        String courseMinute6 = courseMinute6Edit.getText().toString();

        // set course minute to course
        courses.get(0).setMinute(IntParser.parseIntOrZero(courseMinute1));
        courses.get(1).setMinute(IntParser.parseIntOrZero(courseMinute2));
        courses.get(2).setMinute(IntParser.parseIntOrZero(courseMinute3));
        courses.get(3).setMinute(IntParser.parseIntOrZero(courseMinute4));
        courses.get(4).setMinute(IntParser.parseIntOrZero(courseMinute5));
        courses.get(5).setMinute(IntParser.parseIntOrZero(courseMinute6));

        return true;

    }

}
