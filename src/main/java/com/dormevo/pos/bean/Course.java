/*
 * A bean for one course row: an int id, a name and a whole number of minutes, each with a getter
 * and setter. There are no checks, so negative minutes are accepted.
 */
package com.dormevo.pos.bean;

/**
 * A course (table rest_course); minute is the minutes column.
 */
public class Course {

    private int id;
    private String name;
    private int minute;

    public Course() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }
}
