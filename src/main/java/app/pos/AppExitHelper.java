/*
 * Opens vendor web pages through ACTION_VIEW intents started from the given Context. A flag picks
 * the restaurant or the retail page. Each method builds its own intent and keeps no state.
 * openPosSupport and openSupportSite catch ActivityNotFoundException and pass it to CrashReporter.
 * openRetailSite lets that exception reach its caller.
 */
package app.pos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.CrashReporter;
import app.util.CsvFileOpener;

public class AppExitHelper extends CsvFileOpener {

    /**
     * Both branches open the same page; isRestaurant only changes the fragment after it.
     */
    public static void openPosSupport(Context context, boolean isRestaurant) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (isRestaurant) {
                intent.setData(Uri.parse("https://shopvendor.example//android-pos-support.html#R1"));
            } else {
                intent.setData(Uri.parse("https://shopvendor.example//android-pos-support.html#R4"));
            }
            // If no installed app can view the URI, startActivity throws and the catch below logs
            // it, so the method returns normally.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * With no catch here, a missing viewer app surfaces as ActivityNotFoundException to the
     * caller.
     */
    public static void openRetailSite(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://shopvendor.example/android-pos-retail.html"));
        context.startActivity(intent);
    }

    /**
     * Chooses between two support pages by isRestaurant and reports failures the same way
     * openPosSupport does.
     */
    public static void openSupportSite(Context context, boolean isRestaurant) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (isRestaurant) {
                intent.setData(Uri.parse("https://support.devstudio.example/pos-restaurant/"));
            } else {
                intent.setData(Uri.parse("https://support.devstudio.example/pos-retail/"));
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CrashReporter.logException(e);
        }

    }
}
