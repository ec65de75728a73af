/*
 * Holds one note row as id, name and type with plain accessors; type is an int whose values belong
 * to the code that reads it, and nothing here checks them.
 */
package com.dormevo.pos.bean;

/**
 * A note or void reason (table rest_note).
 */
public class Note {

    private int id;
    private String name;
    private int type;

    public Note() {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
