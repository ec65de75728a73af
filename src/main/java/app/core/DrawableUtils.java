/*
 * Rescales any drawable by drawing it onto a new ARGB_8888 bitmap of the requested size and
 * wrapping that bitmap in a BitmapDrawable.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class DrawableUtils {

    /**
     * Draws the drawable scaled to width x height into a new bitmap.
     */
    public static Drawable resizeDrawable(Drawable drawable, int width, int height) {
        // Sizes below 1 are raised to 1 because createBitmap rejects zero or negative dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This changes the passed drawable's own bounds, and they stay changed after the call
        // returns.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return new BitmapDrawable(null, bitmap);
    }
}
