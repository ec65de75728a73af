/*
 * Picks the edition label from the type code, defaulting to basic, and appends it after the
 * formatted version number.
 */
package model;

import android.content.Context;

import com.dormevo.retail.pos.server.R;

/**
 * The program's version line: the version number and the edition the licence's purchase type
 * gives (0 basic, 1 advanced, 2 premium, 13 special; any other basic).
 */
public class AppVersionUtil {

    public static String getVersionSummary(Context context, int versionType) {
        int edition = R.string.lbBasicVersion;
        if (versionType == 1) {
            edition = R.string.lbAdvancedVersion;
        } else if (versionType == 2) {
            edition = R.string.lbPremiumVersion;
        } else if (versionType == 13) {
            edition = R.string.lbSpecialVersion;
        }
        // versionNum is a format pattern that takes the version text. Example: type 2 gives the
        // formatted version, a comma and the premium label.
        return String.format(context.getString(R.string.versionNum), "11.4.18") + ", " + context.getString(edition);
    }
}
