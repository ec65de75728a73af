/*
 * Looks for the first entry of the string array resource LayoutIds.dateFormatValue that appears
 * anywhere inside the given text.
 */
package app.util2;

import android.content.res.Resources;
import android.text.TextUtils;

import app.res3.LayoutIds;

public class ResourceStrings {

    public static String findContainedString(Resources resources, String str) {
        // Null or empty input, and input containing none of the entries, return "". Entries are
        // tried in array order, so an earlier, shorter entry wins over a later one.
        if (!TextUtils.isEmpty(str)) {
            String[] stringArray = resources.getStringArray(LayoutIds.dateFormatValue);
            for (int i = 0; i < stringArray.length; i++) {
                if (str.contains(stringArray[i])) {
                    return stringArray[i];
                }
            }
        }
        return "";
    }
}
