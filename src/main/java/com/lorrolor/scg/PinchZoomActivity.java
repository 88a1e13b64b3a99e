/*
 * Loads the layout's PhotoView and defines a pinch listener that scales it by an accumulated
 * factor clamped to 0.1–10.
 */
package com.lorrolor.scg;

import android.os.Bundle;
import android.view.ScaleGestureDetector;

import com.github.chrisbanes.photoview.PhotoView;

public class PinchZoomActivity extends BaseActivity {

    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Running product of the gesture steps, starting at original size.
     */
    private float mScaleFactor = 1.f;

    private PhotoView image; // 이미지

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pinch_zoom);

        image = findViewById(R.id.image);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            //스케일 요소 변경
            mScaleFactor *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            // For example, a factor of 8 times a step of 1.5 gives 12, which is clamped to 10;
            // both axes get the same value, which keeps the aspect ratio.
            image.setScaleX(mScaleFactor);
            image.setScaleY(mScaleFactor);

            // Reporting the step as handled makes the detector measure the next factor from this
            // point rather than accumulating.
            return true;
        }
    }
}
