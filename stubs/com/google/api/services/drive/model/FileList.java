package com.google.api.services.drive.model;

import java.util.List;

/**
 * Stand-in for a page of Drive's file list (see com.google.api.services.drive.Drive); the
 * stand-in answers in one page.
 */
public class FileList {
    private final List<File> files;

    public FileList(List<File> files) {
        this.files = files;
    }

    public List<File> getFiles() {
        return files;
    }

    /**
     * Always null: every list fits one page.
     */
    public String getNextPageToken() {
        return null;
    }
}
