/*
 * Works on files by plain path and on content Uris. prepareFile, copyFile and restoreFile create
 * or overwrite files, readBytes loads one file whole, and the remaining helpers turn paths and
 * Uris into names and extensions for display. The path methods keep no state and pass IOException
 * to the caller instead of handling it.
 */
package app.util2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for files named by path, and for the names and paths shown to the user.
 */
public class FileUtil {

    public static boolean exists(String path) {
        // A null path gives false here, unlike deleteFile, where new File(path) needs a non-null
        // path.
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both when nothing was there and when deletion failed. A folder is removed
        // only when it is empty.
        return file.exists() && file.delete();
    }

    /** Replaces any earlier file at path with a new empty one, creating its folders. */
    public static void prepareFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // mkdirs creates every missing level, so the path a/b/c/out.csv gets a, a/b and a/b/c.
            parent.mkdirs();
        }
        if (file.exists()) {
            // Deleting first makes createNewFile below produce a fresh empty file, instead of
            // returning false on the existing one.
            file.delete();
        }
        file.createNewFile();
    }

    public static void copyFile(String source, String destination) throws IOException {
        // The stream opened here is closed by restoreFile, which takes it over.
        restoreFile(new FileInputStream(source), destination);
    }

    /** Writes everything in to the file at destination, replacing it, and closes in. */
    public static void restoreFile(InputStream in, String destination) throws IOException {
        // Naming in first in the try makes this method close the caller's stream. FileOutputStream
        // truncates any existing file at destination.
        try (InputStream input = in; OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static byte[] readBytes(String path) throws IOException {
        File file = new File(path);
        // The array is sized from the file's length before the file is opened.
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            // One read may return fewer bytes than asked for. The loop keeps reading until the
            // array is full or the stream ends early, in which case the unread tail stays zero.
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        }
        return bytes;
    }

    /** The lower-case extension of the file's name, without the dot: "csv"; "" if it has none. */
    public static String getFileExtension(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            // moveToFirst is false for an empty result, which leaves name null.
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            // A file Uri or a provider without names: the name comes from the path below.
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // Only the text after the last dot counts: "data.tar.gz" gives "gz", and a name ending in
        // "." gives "".
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * A folder or file as the user knows it: a document tree Uri such as
     * "content://...documents/tree/primary%3ADownload/a.csv" shows as "primary:Download/a.csv";
     * anything else is shown decoded.
     */
    public static String getDisplayPath(String path) {
        if (path == null) {
            return "";
        }
        int index = path.indexOf("tree/");
        // "tree/" is 5 characters, so the substring starts just after it. Uri.decode then turns
        // "%3A" into ":".
        return Uri.decode(index < 0 ? path : path.substring(index + 5));
    }

    /** name with the characters a file name can't hold replaced by "_". */
    public static String toFileName(String name) {
        // The Java string holds the class [\\/:*?"<>|]. Backslash, slash, colon, star, question
        // mark, quote, both angle brackets and bar each become "_", so "a/b:c" gives "a_b_c".
        return name.replaceAll("[\\\\/:*?\"<>|]", "_");
    }
}
