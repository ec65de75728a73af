/*
 * Wraps the Google Drive API for backups: it creates and finds folders, uploads files (replacing
 * any file of the same name) and prunes old backups. All calls share one Drive client, authorized
 * through the Android account given to the constructor and limited to the drive.file scope. Every
 * search pages through its results with nextPageToken until none is left. Query values are escaped
 * before they are placed in quoted terms. Each method throws IOException when a Drive request
 * fails.
 */
package model;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;

public class DriveBackupHelper {
    /**
     * Built once per helper and used by every request the helper makes.
     */
    private final Drive drive;

    public DriveBackupHelper(Context context, Account account) {

        // The drive.file scope limits the credential to files this app creates or opens, so
        // searches only see those files.
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(context, Collections.singleton("https://www.googleapis.com/auth/drive.file"));
        credential.setSelectedAccount(account);

        drive = new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName(context.getPackageName())
                .build();
    }

    // Escapes a value placed inside a quoted term of a Drive query.
    private static String escapeQueryValue(String value) {
        // Null comes back unchanged, and string concatenation then writes it into the query as the
        // text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added before a quote
        // is not doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * No parent is set, so Drive places the folder in the account's root. Only the id field is
     * requested and returned.
     */
    public String createFolder(String folderName) throws IOException {
        File metadata = new File()
                .setName(folderName)
                .setMimeType("application/vnd.google-apps.folder");
        File googleFile = drive.files().create(metadata).setFields("id").execute();
        return googleFile.getId();
    }

    /**
     * Deletes files in the given folder that are not trashed, have the octet-stream MIME type,
     * have a name ending in fileExt, and were last modified before a cutoff. The cutoff is now
     * minus retainDay days; for example, retainDay 7 removes files last modified more than seven
     * days ago.
     */
    public void deleteOldFiles(String parentId, int retainDay, String fileExt) throws IOException {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, -retainDay);
        long deleteImeMill = cal.getTimeInMillis();

        String pageToken = null;
        do {
            FileList result = drive.files().list()
                    .setQ("mimeType='application/octet-stream' and trashed=false and '" + escapeQueryValue(parentId) + "' in parents")
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id,name,modifiedTime)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                if (file.getName().endsWith(fileExt)) {
                    // The comparison is strict, so a file modified exactly at the cutoff is kept.
                    if (file.getModifiedTime().getValue() < deleteImeMill) {
                        drive.files().delete(file.getId()).execute();
                    }
                }
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);
    }

    /**
     * Searches folders by exact name anywhere in the visible Drive, not under a given parent. The
     * break only leaves the inner loop, so paging goes on and the first match on a later page
     * replaces an earlier one. Returns null when no folder matches.
     */
    public String findFolderId(String fileName) throws IOException {
        String returnId = null;
        String pageToken = null;
        do {
            FileList result = drive.files().list()
                    .setQ("mimeType='application/vnd.google-apps.folder' and trashed=false and name='" + escapeQueryValue(fileName) + "'")
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id,name)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                returnId = file.getId();
                break;
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);

        return returnId;
    }

    /**
     * Same paging rule as findFolderId, but the search is limited to octet-stream files directly
     * inside parentId with an exact name match.
     */
    private String findFileId(String fileName, String parentId) throws IOException {
        String returnId = null;
        String pageToken = null;
        do {
            FileList result = drive.files().list()
                    .setQ("mimeType='application/octet-stream' and trashed=false and '" + escapeQueryValue(parentId) + "' in parents and name='" + escapeQueryValue(fileName) + "'")
                    .setSpaces("drive")
                    .setFields("nextPageToken, files(id,name)")
                    .setPageToken(pageToken)
                    .execute();
            for (File file : result.getFiles()) {
                returnId = file.getId();
                break;
            }
            pageToken = result.getNextPageToken();
        } while (pageToken != null);

        return returnId;
    }

    /**
     * If a file with this name already exists in the parent, only its content is replaced and an
     * empty metadata object leaves its name and parents as they are. Otherwise a new file is
     * created, and it goes under parentId only when parentId is non-null.
     */
    public void uploadFile(String localPath, String fileName, String parentId) throws IOException {
        java.io.File file = new java.io.File(localPath);
        FileContent mediaContent = new FileContent("application/octet-stream", file);

        File googleFile = null;
        String fileId = findFileId(fileName, parentId);
        if (fileId == null) {
            File metadata = new File()
                    .setName(fileName);
            if (parentId != null) {
                metadata.setParents(Collections.singletonList(parentId));
            }
            googleFile = drive.files().create(metadata, mediaContent).execute();
        } else {
            googleFile = drive.files().update(fileId, new File(), mediaContent).execute();
        }
        // A null response from either create or update is reported as an IOException, so callers
        // only have to handle one failure type.
        if (googleFile == null) {
            throw new IOException("Null result when request file creation");
        }
    }

}
