/*
 * Takes a snapshot of device and app state as a string map, used for crash-report keys: screen
 * size and density, language preference, database version, tablet flag, purchase, account id,
 * login email, dark mode, model, SDK level and app version. Preferences come from the default
 * SharedPreferences with empty or zero fallbacks, so these keys are present even before the app
 * stores any values.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.dormevo.retail.pos.server.R;

public class DeviceInfo2 {
    
    /**
     * Collect device-related information and return it as a map.
     * Used for crash reports.
     *
     * @param ctx An Android Context.
     * @return Map of strings, mapping from info description to value.
     */
    public static Map<String, String> getDeviceInfo(Context ctx) {
        Map<String, String> info = new HashMap<>();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point screenSize = new Point();
        // getSize reports the area available to the app, which can be smaller than the physical
        // panel.
        display.getSize(screenSize);
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        // Density is a scale relative to 160 dpi, so a density of 2.0 reports dpi=320.0.
        float dpi = dm.density * 160f;
        info.put("Display", screenSize.x + "x" + screenSize.y + ", dpi=" + dpi);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // The locale setup stores a numeric language id under prefLang, so both the system default
        // and this choice are recorded.
        String locale = preferences.getString("prefLang", "");
        info.put("Locale", "default=" + Locale.getDefault() + ", choose=" + locale);

        int dbversion = preferences.getInt("prefDBVersion", 0);
        info.put("DatabaseVersion", dbversion + "");

        // This comes from a boolean resource, so it depends on which resource qualifier matched
        // the device.
        boolean bTablet = ctx.getResources().getBoolean(R.bool.tablet);
        info.put("Tablet", bTablet + "");

        String purchase = preferences.getString("prefPurchaseSku", "");
        info.put("Purchase", purchase);

        long accountid = preferences.getLong("prefAccountId", 0);
        info.put("AccountID", accountid + "");

        String email = preferences.getString("prefLoginEmail", "");
        info.put("Email", email);

        boolean isDarkMode = DarkModeChecker.isDarkMode(ctx);
        info.put("DarkMode", isDarkMode + "");
        
        info.put("PhoneModel", Build.MODEL);
        info.put("AndroidVersion", Build.VERSION.SDK_INT + "");

        // If the lookup fails, the map lacks AppVersion; the error is reported and the other
        // entries are still returned.
        try {
            PackageManager manager = ctx.getPackageManager();
            PackageInfo packInfo = manager.getPackageInfo(ctx.getPackageName(), 0);
            String version = packInfo.versionName;
            info.put("AppVersion", version);
        } catch (Resources.NotFoundException e) {
            CrashReporter.logException(e);
        } catch (PackageManager.NameNotFoundException e) {
            CrashReporter.logException(e);
        }

        info.toString();
        return info;
    }
}
