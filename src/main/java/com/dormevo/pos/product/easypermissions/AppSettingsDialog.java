/*
 * Shows a dialog asking the user to open this app's system settings page and, on the positive
 * button, launches that page for a result delivered to the hosting Activity or Fragment under
 * requestCode. Builder fills empty texts from string resources and replaces a non-positive request
 * code with 16061. show displays the AlertDialog directly when a negative listener is set;
 * otherwise it parcels itself into an Intent for AppSettingsDialogHolderActivity, which reattaches
 * itself as context, host and listener before calling showDialog.
 */
package com.dormevo.pos.product.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dormevo.retail.pos.server.R;

/**
 * Acts as its own positive-button listener, so onClick below handles the positive button while the
 * stored listener handles only the negative one.
 */
public class AppSettingsDialog implements Parcelable, DialogInterface.OnClickListener {
    private final String title;
    private final String rationale;
    private final String positiveButtonText;
    private final String negativeButtonText;
    private final int requestCode;
    /**
     * host, context and listener are not final because the Parcel constructor leaves them null;
     * they must be set again before showDialog or onClick run.
     */
    private Object host;
    private Context context;
    private DialogInterface.OnClickListener listener;

    private AppSettingsDialog(Object host, Context context, String title, String rationale,
                              String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener listener,
                              int requestCode) {
        this.host = host;
        this.context = context;
        this.title = title;
        this.rationale = rationale;
        this.positiveButtonText = positiveButtonText;
        this.negativeButtonText = negativeButtonText;
        this.listener = listener;
        this.requestCode = requestCode;
    }

    /**
     * Start an activity with {@link Activity#startActivityForResult(Intent, int)}.
     */
    private void startForResult(Intent intent) {
        // Host types other than the three checked here, including null, fall through and start
        // nothing.
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).startActivityForResult(intent, requestCode);
        }
    }

    void setHost(Object host) {
        this.host = host;
    }

    void setContext(Context context) {
        this.context = context;
    }

    void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void show() {
        // If we do not have a positive and negative listener, we must launch a special
        // Activity which will show the dialog, and get a result back.
        if (listener == null) {
            // Only the four texts and requestCode travel in the Intent extra; host, context and
            // listener are not written by writeToParcel.
            startForResult(AppSettingsDialogHolderActivity.createIntent(context, this));
        } else {
            showDialog();
        }

    }

    void showDialog() {
        // setCancelable(false) stops back-press and outside touches from dismissing the dialog, so
        // one of the two buttons must be pressed; context must be non-null here.
        new AlertDialog.Builder(context).setCancelable(false).setMessage(rationale).setTitle(title).setPositiveButton(
                positiveButtonText, this).setNegativeButton(
                negativeButtonText, listener).create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from this app's own package name makes the settings screen open
        // on this app's details page.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        startForResult(intent);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(rationale);
        dest.writeString(positiveButtonText);
        dest.writeString(negativeButtonText);
        dest.writeInt(requestCode);
    }

    private AppSettingsDialog(Parcel in) {
        title = in.readString();
        rationale = in.readString();
        positiveButtonText = in.readString();
        negativeButtonText = in.readString();
        requestCode = in.readInt();
    }

    public static final Creator<AppSettingsDialog> CREATOR = new Creator<AppSettingsDialog>() {
        @Override
        public AppSettingsDialog createFromParcel(Parcel source) {
            return new AppSettingsDialog(source);
        }

        @Override
        public AppSettingsDialog[] newArray(int size) {
            return new AppSettingsDialog[size];
        }
    };

    /**
     * Builder for {@link AppSettingsDialog}.
     */
    public static class Builder {
        private final Object host;
        private final Context context;

        private String title;
        private String rationale;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener listener;
        /**
         * -1 marks an unset code; build maps it, and any other value up to 0, to the default.
         */
        private int requestCode = -1;

        public Builder(final Fragment fragment) {
            this.host = fragment;
            // Context is read once here; getContext is null for a Fragment not yet attached, and
            // build then fails on getString.
            this.context = fragment.getContext();
        }


        /**
         * No Builder method besides build assigns the text fields or listener, so each text is
         * empty here and takes its resource default, listener stays null and show takes the
         * holder-activity path; requestCode -1 becomes 16061, while a positive value such as 5
         * would be kept.
         */
        public AppSettingsDialog build() {
            title = TextUtils.isEmpty(title) ? context.getString(R.string.settingsDialogTitle) : title;
            rationale =
                    TextUtils.isEmpty(rationale) ? context.getString(R.string.settingsDialogRationale) : rationale;
            positiveButtonText =
                    TextUtils.isEmpty(positiveButtonText) ? context.getString(android.R.string.ok) : positiveButtonText;
            negativeButtonText =
                    TextUtils.isEmpty(negativeButtonText) ? context.getString(android.R.string.cancel) : negativeButtonText;
            // Fall back to the default settings request code
            requestCode = requestCode <= 0 ? 16061 : requestCode;
            return new AppSettingsDialog(host, context, title, rationale, positiveButtonText,
                    negativeButtonText, listener, requestCode);
        }
    }
}
