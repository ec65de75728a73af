/*
 * Interpolates a RectF for property animations by moving each edge linearly from its start to its
 * end value by the fraction. For example, at 0.5 a left edge going from 0 to 100 gives 50.
 */
package loading;

import android.animation.TypeEvaluator;
import android.graphics.RectF;

public class RectFEvaluator implements TypeEvaluator<RectF> {

    private RectF cachedRect;

    @Override
    public RectF evaluate(float fraction, RectF startValue, RectF endValue) {
        // A fraction outside 0 to 1 extrapolates past the end values, as an overshooting
        // interpolator would produce.
        float left = startValue.left + (endValue.left - startValue.left) * fraction;
        float top = startValue.top + (endValue.top - startValue.top) * fraction;
        float right = startValue.right + (endValue.right - startValue.right) * fraction;
        float bottom = startValue.bottom + (endValue.bottom - startValue.bottom) * fraction;

        if (cachedRect == null) {
            return new RectF(left, top, right, bottom);
        } else {
            cachedRect.set(left, top, right, bottom);
            return cachedRect;
        }
    }
}
