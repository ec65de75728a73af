/*
 * Stores, under one preference key, the version whose change log was last marked seen. A new
 * VERSION value therefore makes isShown false again without clearing anything.
 */
package model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;

import com.dormevo.retail.pos.server.R;

/**
 * The change log of this version. The login screen shows it on a fresh start and marks it as seen
 * for this version; the about settings open it on demand.
 */
public class ChangeLogDialog {

    /** The version the change log describes, as the version texts elsewhere name it. */
    private static final String VERSION = "11.4.18";
    /**
     * Holds a version string, not a boolean flag.
     */
    private static final String PREF_SHOWN = "prefChangeLogShown";

    private final Context context;
    private final SharedPreferences prefs;

    public ChangeLogDialog(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * True once the change log of this version was marked as seen.
     */
    public boolean isShown() {
        return VERSION.equals(prefs.getString(PREF_SHOWN, ""));
    }

    public void markShown() {
        // apply writes to disk in the background, but isShown sees the new value at once from the
        // in-memory preferences.
        prefs.edit().putString(PREF_SHOWN, VERSION).apply();
    }

    /**
     * The OK button has no listener, so it only closes the dialog.
     */
    public AlertDialog build() {
        return new AlertDialog.Builder(context)
                .setTitle(String.format(context.getString(R.string.versionNum), VERSION))
                .setMessage(R.string.msgChangeLog)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    public void show() {
        build().show();
    }
}
