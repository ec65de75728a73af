package com.google.api.services.drive.model;

import com.google.api.client.util.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a Drive file's metadata (see com.google.api.services.drive.Drive).
 */
public class File {
    private String id;
    private String name;
    private String mimeType;
    /**
     * Starts as an empty list; Google's model gives null until parents are set.
     */
    private List<String> parents = new ArrayList<>();
    private DateTime modifiedTime;

    public File setName(String name) {
        this.name = name;
        return this;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public File setParents(List<String> parents) {
        this.parents = parents;
        return this;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public File setModifiedTime(DateTime modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public List<String> getParents() {
        return parents;
    }

    public DateTime getModifiedTime() {
        return modifiedTime;
    }
}
