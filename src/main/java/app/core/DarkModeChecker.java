/*
 * Reports whether the context's current configuration is in night mode.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;

public class DarkModeChecker {

    public static boolean isDarkMode(Context context) {
        // Masking keeps only the night bits of uiMode, so other flags in it do not affect the
        // comparison.
        return (context.getResources().getConfiguration().uiMode 
                & Configuration.UI_MODE_NIGHT_MASK) 
                == Configuration.UI_MODE_NIGHT_YES;
    }

}
