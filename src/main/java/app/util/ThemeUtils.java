/*
 * Converts hex color strings to color ints and reads the main and accent colors from a context's
 * theme.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;

import com.dormevo.retail.pos.server.R;

public class ThemeUtils {

    public static int parseColor(String colorHex){
        // A missing '#' is added, so "FF0000" and "#FF0000" parse alike; Color.parseColor throws
        // IllegalArgumentException on an unknown color.
        if(!colorHex.startsWith("#")){
            colorHex = "#"+colorHex;
        }
        return Color.parseColor(colorHex);
    }

    public static int getThemeColorMain(Context context){
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Passing true follows references, so data holds the final resolved value.
        theme.resolveAttribute(R.attr.colorMain, typedValue, true);
        return typedValue.data;
    }

    public static int getThemeColorAccent(Context context){
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.colorAccent,
                typedValue, true);

        return typedValue.data;
    }
}
