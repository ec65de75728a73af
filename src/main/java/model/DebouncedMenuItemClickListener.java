/*
 * Drops popup menu taps that come within 300 ms of the previous one across all instances, and logs
 * each accepted tap by the item's resource name before handing the item to the subclass.
 */
package model;

import android.content.res.Resources;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import app.core.AnalyticsTracker;

public abstract class DebouncedMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private static long lastClickTime = 0;
    private final Resources resources;

    public DebouncedMenuItemClickListener(Resources resources) {
        this.resources = resources;
    }

    private static boolean isRapidClick() {
        // This window is 300 ms, shorter than the 700 ms used by the view and item listeners.
        boolean rapid = System.currentTimeMillis() - lastClickTime < 300;
        lastClickTime = System.currentTimeMillis();
        return rapid;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (isRapidClick()) {
            // Returning false reports the tap as not handled.
            return false;
        }
        // getResourceName throws Resources.NotFoundException when the item id is not a resource
        // id, so menu items need XML or resource ids.
        AnalyticsTracker.logContentSelected("onMenuItemClick", resources.getResourceName( item.getItemId()));
        onDebouncedMenuItemClick(item);
        return true;
    }

    protected abstract void onDebouncedMenuItemClick(MenuItem item);
}
