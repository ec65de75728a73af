/*
 * Configures RecyclerViews with dividers: a vertical linear list, or a grid whose column count can
 * be fixed or derived from the screen width.
 */
package model;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevo.retail.pos.server.R;

public class RecyclerViewHelper {

    /**
     * Adds a divider in the list's own direction, marks the size as fixed, and sets the extra
     * off-screen view cache to zero, so views that scroll away are not kept in that cache.
     */
    private static void setupLinearLayout(Context context, RecyclerView rv, int orientation) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(orientation);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new DividerItemDecoration(context, orientation));
        rv.setItemViewCacheSize(0);
    }

    public static void setupGridLayout(Context context, Resources resources, RecyclerView rv, int spanCount) {
        // A spanCount of 0 means the column count is worked out by PosHelper.columnCount from the
        // minimum item width dimension.
        if (spanCount == 0) {
            // getDimension returns pixels as a float; the cast drops the fraction.
            int minItemWidth = (int) resources.getDimension(R.dimen.dialog_grid_column_width);
            spanCount = PosHelper.columnCount(context, minItemWidth);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        rv.setLayoutManager(layoutManager);
        // Grid items need spacing on both axes.
        rv.addItemDecoration(new DividerItemDecoration(context, RecyclerView.HORIZONTAL));
        rv.addItemDecoration(new DividerItemDecoration(context, RecyclerView.VERTICAL));
    }

    public static void setupVerticalList(RecyclerView rv, Context context) {
        setupLinearLayout(context, rv, RecyclerView.VERTICAL);
    }

    /**
     * Same as setupVerticalList, with the arguments in the same order.
     */
    public static void setup(RecyclerView rv, Context context) {
        setupVerticalList(rv, context);
    }
}
