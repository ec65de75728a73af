package app.util2;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes exported text, or a file's bytes, into a document that the storage framework handed out.
 */
public class ExpenseRenderer {

    /** The last segment of a path, as shown to the user. */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static void shareFile(Context context, String outputText, Uri uri) throws IOException {
        writeBytes(context, outputText.getBytes(StandardCharsets.UTF_8), uri);
    }

    public static void writeBytes(Context context, byte[] bytes, Uri uri) throws IOException {
        try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            out.write(bytes);
        }
    }
}
