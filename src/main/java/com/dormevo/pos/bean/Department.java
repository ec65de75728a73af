/*
 * Mutable id and name holder for one department row, filled through setters after the no-arg
 * constructor.
 */
package com.dormevo.pos.bean;

/**
 * A department (table rest_department).
 */
public class Department {

    private int id;
    private String name;

    public Department() {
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
}
