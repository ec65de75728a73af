/*
 * Holds a preference's id, key name and key value; only id has accessors, so the other two can be
 * reached only by field name.
 */
package com.dormevo.pos.bean;

/**
 * One stored preference (table rest_preference); SyncDatabase fills it by column name.
 */
public class Preference {

    private long id;
    private String keyName;
    private String keyValue;

    public Preference() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
