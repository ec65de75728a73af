/*
 * Drops a click that arrives within 300 ms of the previous one. An accepted click is logged to
 * AnalyticsTracker under the view's resource entry name before the subclass's onSafeClick runs.
 * lastClickTime is static, so one throttle window is shared by every instance.
 */
package app.util;

import android.content.res.Resources;
import android.view.View;

import app.core.AnalyticsTracker;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private static long lastClickTime = 0L;
    private final Resources resources;

    public ThrottledClickListener(Resources resources) {
        this.resources = resources;
    }

    private static boolean isDoubleClick() {
        // The timestamp is updated even for rejected clicks, so a steady run of taps less than 300
        // ms apart keeps being dropped after the first.
        boolean result = System.currentTimeMillis() - lastClickTime < 300;
        lastClickTime = System.currentTimeMillis();
        return result;
    }

    @Override
    public void onClick(View v) {
        // Do not do anything if double-clicked
        if (isDoubleClick())
            return;

        // Handle normal click
        String resourceName = resources.getResourceEntryName(v.getId());

        AnalyticsTracker.logContentSelected("onClick", resourceName);
        onSafeClick();
    }

    protected abstract void onSafeClick();
}
