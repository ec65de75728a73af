/*
 * Opens other apps by starting intents for the store page, package install, files, folders,
 * images, mail, maps and links. Every call goes through start or startForResult, which log a
 * missing app instead of throwing. The picker calls return their result to the activity's
 * onActivityResult, under the request codes 201, 202 and 300.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.dormevo.retail.pos.server.R;

import java.io.File;

import app.core.CrashReporter;

/**
 * Starts other apps for files, folders, mail, maps and links. Pickers are started for a result:
 * 201 brings back a picked file, 202 a picked folder tree and 300 a picked image.
 */
public class CsvFileOpener {

    /**
     * This must match the authority of the FileProvider declared in the manifest. Otherwise
     * getUriForFile throws for every file.
     */
    static final String PROVIDER = "com.dormevo.retail.pos.server.provider";

    /** Opens this app's page in the app store. */
    public static void open(Context context) {
        // Uses the market: scheme with this app's own package name. If no store app handles it,
        // the error is only logged.
        start(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /** Hands a downloaded package file to the installer. */
    public static void open(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The file is shared as a content URI through the FileProvider, and the read flag lets the
        // installer open it. NEW_TASK is set on this intent.
        intent.setDataAndType(FileProvider.getUriForFile(activity, PROVIDER, file),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        start(activity, intent);
    }

    /** Lets the user pick a CSV file, starting in folder (a tree URI) when one is given. */
    public static void openCsvFile(Activity activity, String folder) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // CSV files come with several MIME types (text/csv, text/comma-separated-values, ...),
        // so all are offered and the caller checks the extension.
        intent.setType("*/*");
        putInitialFolder(intent, folder);
        // The picked document comes back under request code 201.
        startForResult(activity, intent, 201);
    }

    /** Lets the user pick a folder and grant access to it, starting in folder when given. */
    public static void openFolder(Activity activity, String folder) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The persistable flag lets the caller keep access to the picked tree after a restart. The
        // tree comes back under request code 202.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        putInitialFolder(intent, folder);
        startForResult(activity, intent, 202);
    }

    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startForResult(activity, intent, 300);
    }

    /** A mail to the company's support address. */
    public static void sendEmail(Activity activity, String subject) {
        // The address comes from the companyEmail string resource. A null subject from the
        // one-argument overload puts a null extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.companyEmail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        start(activity, intent);
    }

    public static void sendEmail(Activity activity) {
        sendEmail(activity, null);
    }

    /** A mail to email with the file at path attached. */
    public static void sendFileByEmail(Activity activity, String mimeType, String email, String subject, String path) {
        // The path is turned into a content URI through the FileProvider, so the file must sit
        // under one of the provider's configured paths.
        sendUriByEmail(activity, mimeType, email, subject,
                FileProvider.getUriForFile(activity, PROVIDER, new File(path)));
    }

    public static void sendUriByEmail(Activity activity, String mimeType, String email, String subject, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        // EXTRA_EMAIL expects an array, so the single address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser is titled with the subject. The read flag lets the chosen mail app read the
        // attached URI.
        start(activity, Intent.createChooser(intent, subject));
    }

    /** Shows an address in a maps app. */
    public static void openMap(Context context, String location) {
        // The geo URI uses 0,0 as coordinates and the encoded text as the search. For example, "1
        // Main St" becomes geo:0,0?q=1%20Main%20St.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(location))));
    }

    public static void openUrl(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * EXTRA_INITIAL_URI exists only from Android O (API 26) onward. On older versions, or when the
     * folder is empty, the picker opens at its default place.
     */
    static void putInitialFolder(Intent intent, String folder) {
        if (!TextUtils.isEmpty(folder) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(folder));
        }
    }

    /** A missing app to handle the intent is logged, not thrown. */
    static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * A missing picker app is logged, so onActivityResult is never called for that request.
     */
    static void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            CrashReporter.logException(e);
        }
    }
}
