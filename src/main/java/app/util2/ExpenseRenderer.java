/*
 * Writes a file from the app's storage into a document Uri chosen through the storage framework;
 * getFileName supplies the short name shown for that file.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Copies an exported file into a document that the storage framework handed out.
 */
public class ExpenseRenderer {

    /** The last segment of a path, as shown to the user. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // With no '/' lastIndexOf gives -1, so the whole path is returned. A path ending in '/'
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Copies the file at the given path into the document. */
    public static void shareFile(Context context, String filePath, Uri uri) throws IOException {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            // The whole file is read into memory first, then written in one call. The
            // try-with-resources closes the stream even when the write fails.
            out.write(FileUtil.readBytes(filePath));
        }
    }
}
