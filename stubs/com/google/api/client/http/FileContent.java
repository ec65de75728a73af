package com.google.api.client.http;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stand-in for the Google API client's upload content: a local file and its MIME type.
 */
public class FileContent {
    private final String type;
    private final File file;

    public FileContent(String type, File file) {
        this.type = type;
        this.file = file;
    }

    public String getType() {
        return type;
    }

    /**
     * Not in Google's class, which gives the file as a stream.
     */
    public byte[] readBytes() throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
