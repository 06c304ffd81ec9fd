/*
 * A Fresco SimpleDraweeView that can clip its drawing to a rounded rectangle covering the whole
 * view. When clipPath is set, onDraw sizes clipRect to the view bounds, adds a rounded rectangle
 * with the given radii to the path and clips the canvas before the normal draw. When clipPath is
 * null, the view draws exactly like its parent.
 */
package cn.obvalia.talk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 圆角加载图片
 */
public class FrescoCornerImageView extends SimpleDraweeView {

    private Path clipPath;
    /**
     * Path.addRoundRect reads eight values here: an x and y radius for each corner, starting
     * top-left and going clockwise.
     */
    private float[] radii;
    private RectF clipRect;

    public FrescoCornerImageView(Context context) {
        super(context);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    public FrescoCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    public FrescoCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.clipPath == null) {
            super.onDraw(canvas);
        } else {
            // Recomputed on every draw, so the clip follows the current view size.
            this.clipRect.set(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight());
            this.clipPath.addRoundRect(this.clipRect, this.radii, Path.Direction.CCW);
            // Some canvases, such as certain hardware-accelerated ones, throw
            // UnsupportedOperationException from clipPath. Catching it lets the image still draw,
            // just with square corners.
            try {
                canvas.clipPath(this.clipPath);
            } catch (UnsupportedOperationException ignored) {
                // clipping not supported here; draw unclipped
            }

            super.onDraw(canvas);
        }

    }

}
