/*
 * Draws three small filled circles in one column as a square drawable whose side is the
 * loadingDotsSize dimension, in the color passed in. The constructor computes every position once,
 * and draw paints the same three circles each time. Alpha and color filter changes go to the
 * shared Paint and request a redraw.
 */
package loading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import com.dormevo.retail.pos.server.R;

public class LoadingDotsDrawable extends Drawable {
    PointF leftDot;
    PointF centerDot;
    PointF rightDot;
    Paint paint;
    int dotSize;
    float radius;

    public LoadingDotsDrawable(Context context, int color) {
        Resources res = context.getResources();
        dotSize = res.getDimensionPixelSize(R.dimen.loadingDotsSize);
        // densityDpi / 160 gives pixels per dp, so 320 dpi yields 2, making the radius 4 px and
        // the spacing between dots 12 px.
        float dpOne = res.getDisplayMetrics().densityDpi / 160f;
        radius = 2 * dpOne;
        // All dots share x at half the size, and y is the center plus or minus deltaY; for
        // example, a 48 px size at 2 px per dp gives x 24 with y 12, 24 and 36.
        float deltaX = dotSize / 2f;
        float deltaY = 6 * dpOne;
        // three dots stacked vertically around the center
        leftDot = new PointF(deltaX, deltaX - deltaY);
        centerDot = new PointF(deltaX, deltaX);
        rightDot = new PointF(deltaX, deltaX + deltaY);

        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawCircle(leftDot.x, leftDot.y, radius, paint);
        canvas.drawCircle(centerDot.x, centerDot.y, radius, paint);
        canvas.drawCircle(rightDot.x, rightDot.y, radius, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return dotSize;
    }

    @Override
    public int getIntrinsicWidth() {
        return dotSize;
    }

    @Override
    public int getMinimumHeight() {
        return dotSize;
    }

    @Override
    public int getMinimumWidth() {
        return dotSize;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }
}
