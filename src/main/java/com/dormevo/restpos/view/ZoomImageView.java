/*
 * Keeps a running scale and applies each pinch step to a single image matrix, so successive zooms
 * add up around each gesture's focus point.
 */
package com.dormevo.restpos.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that two fingers zoom (from its normal size up to four times) around the point between
 * them; the printer preview shows the rendered receipt in it.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * Accumulates every pinch step; the MATRIX scale type set in the constructor makes the view
     * draw through it.
     */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector detector;
    /**
     * Total zoom so far, always kept between 1 and 4.
     */
    private float scale = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The wanted total is clamped to 1..4, then divided by the current total to get
                // this step's factor. Example: at scale 3.5, a pinch of 1.5 asks for 5.25, which
                // clamps to 4, so the step is 4 / 3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= factor;
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Always consumes the touch, so the detector receives the rest of the gesture.
        return true;
    }
}
