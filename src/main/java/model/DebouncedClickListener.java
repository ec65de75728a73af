/*
 * Drops a tap that comes within 700 ms of the previous tap on any view using this class.
 */
package model;

import android.view.View;

/**
 * Click listener that ignores rapid-fire taps.
 * Uses a global cooldown shared across all views.
 * Cooldown: 700ms.
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static long lastClickTime = 0;

    private static boolean isRapidClick() {
        boolean rapid = System.currentTimeMillis() - lastClickTime < 700;
        // The time is updated even for a dropped tap, so steady tapping faster than 700 ms keeps
        // being ignored.
        lastClickTime = System.currentTimeMillis();
        return rapid;
    }

    @Override
    public void onClick(View view) {
        if (isRapidClick()) {
            return;
        }
        onDebouncedClick();
    }

    protected abstract void onDebouncedClick();
}
