/*
 * Sizes a GridView to a fixed number of columns, each 160 density-independent pixels wide, with
 * stretching turned off.
 */
package app.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

public class  GridLayoutHelper {

    public static void setupGrid(Activity context, GridView grid, int colNum) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        float imageWidth = 160 * density;
        // Each column adds 12 unscaled pixels to its scaled width; density 2 with 3 columns gives
        // 3 × (12 + 320) = 996 pixels.
        int gridviewWidth = (int) (colNum * (12 + imageWidth));
        int gridviewHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(gridviewWidth, gridviewHeight);
        grid.setLayoutParams(gridParams);
        grid.setColumnWidth((int) imageWidth);
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(colNum);
    }
}
