package com.dormevo.pos.product.easypermissions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * This is a holder activity for {@link AppSettingsDialog}.  It exists because there are two ways
 * the object may be instantiated: with a positive and negative listener, or without.
 *
 * <p>An AppSettingsDialog with a positive and negative listener implies that it was constructed
 * from within an Activity or Fragment which implements the callbacks.  An AppSettingsDialog without
 * listeners implies that they did not, and instead listen on the return value of
 * {@link #onActivityResult(int, int, Intent)}.
 */
public class AppSettingsDialogHolderActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

    /**
     * The extra key must match the one onCreate reads back. The dialog travels as a Parcelable, so
     * only the fields its writeToParcel stores arrive.
     */
    public static Intent createIntent(Context context, AppSettingsDialog appSettingsDialog) {
        return new Intent(context, AppSettingsDialogHolderActivity.class)
                .putExtra("extra_app_settings", appSettingsDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create dialog from Intent extras. We know the extra is non-null because we create it in
        // #createIntent() above.
        final AppSettingsDialog dialog = getIntent().getParcelableExtra("extra_app_settings");
        // Host, context and listener are not written to the parcel and arrive unset. They must be
        // filled in before showDialog runs.
        dialog.setContext(this);
        // With this activity as host, the settings screen started by the positive button returns
        // its result to onActivityResult here.
        dialog.setHost(this);
        dialog.setListener(this);
        dialog.showDialog();
    }
}
