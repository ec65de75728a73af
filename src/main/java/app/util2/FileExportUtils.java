/*
 * Writes an export into a user-chosen document tree through the Storage Access Framework and
 * prunes old exports there. writeFile gets the tree, removes any document with the same name, and
 * creates a new one with the given MIME type. It then passes the source path and the new
 * document's URI to ExpenseRenderer.shareFile. Every failure path shows a long Toast instead of
 * throwing. deleteOldFiles removes files in a tree by name suffix and age.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import app.core.DateFormatter;
import app.res3.StringIds;

import java.io.IOException;
import java.util.Calendar;

public class FileExportUtils {

    public static boolean isValidUri(String uriString) {
        // Null gives false. Any other string is judged only by whether Uri.parse returns non-null.
        return uriString != null && Uri.parse(uriString) != null;
    }

    public static void writeBinaryFile(Context context, Uri treeUri, String fileName, String filePath) throws IOException {
        writeFile(context, treeUri, fileName, filePath, "application/octet-stream");
    }

    public static void writeCsvFile(Context context, Uri treeUri, String fileName, String filePath) throws IOException {
        writeFile(context, treeUri, fileName, filePath, "text/csv");
    }

    // Replaces any existing file of the same name in the tree before writing.
    public static void writeFile(Context context, Uri treeUri, String fileName, String filePath, String mimeType) throws IOException {
        DocumentFile directory = DocumentFile.fromTreeUri(context, treeUri);
        // Without write permission on the tree, the user sees the fileOpenFailed message,
        // formatted with the tree's file name, and nothing is written.
        if (!directory.canWrite()) {
            Toast.makeText(context, String.format(context.getString(StringIds.fileOpenFailed), ExpenseRenderer.getFileName(treeUri.getPath())), Toast.LENGTH_LONG).show();
            return;
        }
        DocumentFile existingFile = directory.findFile(fileName);
        if (existingFile != null) {
            existingFile.delete();
        }
        DocumentFile newFile = directory.createFile(mimeType, fileName);
        // When createFile returns null, the code looks the name up again, so a document that
        // exists under that name is still used.
        if (newFile == null) {
            newFile = directory.findFile(fileName);
        }
        if (newFile != null) {
            ExpenseRenderer.shareFile(context, filePath, newFile.getUri());
        } else {
            Toast.makeText(context, String.format(context.getString(StringIds.fileOpenFailed), ExpenseRenderer.getFileName(treeUri.getPath())), Toast.LENGTH_LONG).show();
        }
    }

    public static void deleteOldFiles(Context context, String folderUri, int days, String suffix) {
        Calendar instance = Calendar.getInstance();
        // The cutoff is now minus days. With days = 7, only files last modified more than a week
        // ago qualify.
        instance.add(Calendar.DAY_OF_YEAR, -days);
        long timeInMillis = instance.getTimeInMillis();
        StringBuilder deleteLog = new StringBuilder();
        deleteLog.append("===delete date:");
        deleteLog.append(DateFormatter.formatTimestamp(timeInMillis));
        for (DocumentFile documentFile : DocumentFile.fromTreeUri(context, Uri.parse(folderUri)).listFiles()) {
            // A file is deleted only when both its name ends with suffix and its modification time
            // is strictly before the cutoff.
            if (documentFile != null && documentFile.getName().endsWith(suffix) && documentFile.lastModified() < timeInMillis) {
                documentFile.delete();
            }
        }
    }
}
