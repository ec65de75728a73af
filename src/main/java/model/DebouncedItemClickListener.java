/*
 * Drops a list item tap that comes within 700 ms of the previous item tap, then passes on only the
 * position.
 */
package model;

import android.view.View;
import android.widget.AdapterView;

/**
 * ListView/Spinner item click listener that ignores rapid-fire taps.
 * Uses a global cooldown shared across all items (matching DebouncedClickListener).
 * Cooldown: 700ms.
 */
public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * This is a separate static from DebouncedClickListener's, so a button tap does not block a
     * following item tap.
     */
    private static long lastClickTime = 0;

    private static boolean isRapidClick() {
        boolean rapid = System.currentTimeMillis() - lastClickTime < 700;
        lastClickTime = System.currentTimeMillis();
        return rapid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rejected taps still reset the timer, as in the view listener.
        if (isRapidClick()) {
            return;
        }
        onDebouncedItemClick(position);
    }

    protected abstract void onDebouncedItemClick(int position);
}
