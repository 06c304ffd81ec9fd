/*
 * Image view that can clip its content to a rectangle with a separate radius for each corner.
 * Until setCorner is called it draws like a plain image view. After that, every onDraw rebuilds
 * the rounded path at the view's current size and clips the canvas before the image is drawn.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class CornerImageView extends AppCompatImageView {

    private RectF bounds;
    private Path clipPath;
    private float[] cornerRadii;

    private final PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
    public void setCorner(int leftTop, int rightTop, int rightBottom, int leftBottom) {
        clipPath = new Path();
        // Path.addRoundRect reads this array as four (x, y) radius pairs, clockwise from top-left,
        // so each corner is a circular arc with the given pixel radius.
        cornerRadii = new float[] { leftTop, leftTop,
                rightTop, rightTop,
                rightBottom, rightBottom,
                leftBottom, leftBottom };
        bounds = new RectF();
        invalidate();
        // On API level 18 and below, the view draws through a software layer instead of a hardware
        // one.
        if (Build.VERSION.SDK_INT <= 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == clipPath) {
            super.onDraw(canvas);
        } else {
            bounds.set(0, 0, getWidth(), getHeight());
            // rebuild the clip for the current bounds instead of accumulating shapes
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CCW);

            try {
                canvas.clipPath(clipPath);
            } catch (UnsupportedOperationException e) {
            }
            super.onDraw(canvas);

        }
    }

}
