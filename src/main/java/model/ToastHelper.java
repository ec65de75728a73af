/*
 * Shows long-duration toasts through the app singleton's application context, using either a
 * string resource id or literal text. The calls must run on a thread with a Looper, usually the
 * main thread.
 */
package model;

import android.widget.Toast;

import com.dormevo.restpos.POSApp;

public class ToastHelper {

    public static void showToastResource(int resId) {
        Toast.makeText(POSApp.getInstance().getApplicationContext(), POSApp.getInstance().getString(resId), Toast.LENGTH_LONG).show();
    }

    public static void showToastText(String text) {
        Toast.makeText(POSApp.getInstance().getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }

}
