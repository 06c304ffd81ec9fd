/*
 * Clips the image to a rounded rectangle with its own radius per corner. setCorners allocates the
 * path and bounds and triggers a redraw. onDraw rebuilds the path from the current size on every
 * draw, so the clip follows size changes. Until setCorners is called, the view draws like a plain
 * image view.
 */
package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * @Description: 4个角都有弧度的imageView，锯齿不平滑
 */
public class CornerImageView extends AppCompatImageView {
    private Path path;
    private RectF bounds;
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private float[] radii;

    public CornerImageView(Context context) {
        super(context);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置四个角弧度
     *
     * @param topLeft     左上角
     * @param topRight    右上角
     * @param bottomRight 右下角
     * @param bottomLeft  左下角
     */
    public void setCorners(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        path = new Path();
        // Path.addRoundRect reads eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. Both radii of a corner get the same
        // value here, which gives circular corners.
        radii = new float[8];
        // 每组前者对应左右，后者上下
        radii[0] = topLeft;
        radii[1] = topLeft;
        radii[2] = topRight;
        radii[3] = topRight;
        radii[4] = bottomRight;
        radii[5] = bottomRight;
        radii[6] = bottomLeft;
        radii[7] = bottomLeft;
        bounds = new RectF();
        invalidate();
        // On SDK 18 and below the view switches to a software layer, so clipPath runs on the
        // software canvas.
        if (Build.VERSION.SDK_INT <= 18) {
            // 关闭硬件加速
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Same as setCorners: top left, top right, bottom right, bottom left.
     */
    public void setCornerRadius(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        setCorners(topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (path == null) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(bounds, radii, Path.Direction.CCW);
        // 裁剪的背景 + ImageView的内容(图片)
        try {
            // A canvas that rejects clipPath throws UnsupportedOperationException. It is caught,
            // and the image is then drawn without rounded corners.
            canvas.clipPath(path);
        } catch (UnsupportedOperationException e) {
        }
        super.onDraw(canvas);
    }
}
