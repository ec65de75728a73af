/*
 * Asks for read access to external storage after a required explanation dialog, and reads the
 * grant result from the activity's permission callback arguments.
 */
package model;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import app.dialog2.SingleButtonDialog;
import com.dormevo.retail.pos.server.R;

public class PermissionHelper {

    public static void requestReadStoragePermission(final Activity activity, final int requestCode) {
        // Explain why the permission is needed before requesting it
        String permReason = activity.getString(R.string.msgPermissionReadExtExplanation);
        permReason += "\n\n"+activity.getString(R.string.msgPermissionReadExtRequest);
        // The dialog cannot be dismissed, and the system request starts only after the user
        // confirms, with requestCode passed back to the activity's result callback.
        SingleButtonDialog singleButtonDialog = new SingleButtonDialog(activity);
        singleButtonDialog.setMessage(permReason);
        singleButtonDialog.setCancelable(false);
        singleButtonDialog.setOnConfirmListener(new SingleButtonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Request permission
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
            }
        });
        singleButtonDialog.show();

    }

    public static boolean isPermissionGranted(int metRequestCode, int requestCode,
                                               String permType, String[] permissions, int[] grantResults) {
        // Returns the result of the first matching permission entry. A different request code, a
        // missing permission or empty arrays from a cancelled request give false.
        if (requestCode == metRequestCode) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(permType)) {
                    return grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
        }
        return false;
    }
}
