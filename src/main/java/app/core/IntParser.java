/*
 * Parses a decimal integer and treats null or empty text as 0; other non-numeric text still throws
 * NumberFormatException.
 */
package app.core;

import android.text.TextUtils;

public class IntParser {

    public static int parseIntOrZero(String value) {
        int ret = 0;
        if (!TextUtils.isEmpty(value)) {
            ret = Integer.parseInt(value);
        }
        return ret;
    }
}
