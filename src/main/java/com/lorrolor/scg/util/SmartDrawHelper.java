package com.lorrolor.scg.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Overlay of the smart-eye camera preview (added to areaView): outlines the recognised barcode.
 * The corner points come in camera preview pixels and are scaled by density onto the screen.
 */
public class SmartDrawHelper extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SmartDrawHelper(Context context, AttributeSet attrs, LinearLayout areaView) {
        super(context, attrs);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void clear() {
        path.reset();
        invalidate();
    }

    // 코너가 없으면 사각형으로 그린다
    public void draw(Rect rect, Point[] corner, float density) {
        path.reset();
        if (corner != null && corner.length > 0) {
            path.moveTo(corner[0].x * density, corner[0].y * density);
            for (int i = 1; i < corner.length; i++) {
                path.lineTo(corner[i].x * density, corner[i].y * density);
            }
            path.close();
        } else if (rect != null) {
            path.addRect(rect.left * density, rect.top * density, rect.right * density, rect.bottom * density, Path.Direction.CW);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
