/*
 * Clips everything the children draw to a rounded rectangle the size of the view. The corner
 * radius is read from layout attributes at construction, or set later through setCornerSize, and
 * is kept in cornerSize. dispatchDraw builds the rounded path and applies it to the canvas on each
 * pass before the children draw. An attribute can also move the view to a software layer on one
 * API level.
 */
package cn.cydevex.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvalia.utils.DisplayUtils;

import app.res.ui.StyleRes;

/**
 * 按 cornerSize 圆角裁剪子 View 的绘制区域
 */
public class CornerFrameLayout extends FrameLayout {

    /**
     * Corner radius in pixels. The default 0 gives square corners, because addRoundRect with zero
     * radii adds a plain rectangle.
     */
    float cornerSize = 0.0f;
    boolean softwareAccelerate;

    /**
     * Runs only when attrs is non-null. corner_size is read as a dimension, so it arrives already
     * in pixels. The software flag defaults to true when the attribute is absent.
     */
    protected void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleRes.CornerFrameLayout);
        cornerSize = typedArray.getDimension(StyleRes.CornerFrameLayout_corner_size, 0);

        softwareAccelerate = typedArray.getBoolean(StyleRes.CornerFrameLayout_enable_software_accelerate, true);
        typedArray.recycle();
        // API 18 上按属性改用软件图层绘制
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 && softwareAccelerate) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt from the measured size on every draw, so new sizes and radii take
        // effect without any cached state.
        Path path = new Path();
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF, cornerSize, cornerSize, Path.Direction.CW);
        try {
            // From API 28, clipPath with Region.Op.REPLACE is rejected, so only the intersecting
            // overload is used there. Below that, INTERSECT keeps any clip already on the canvas.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipPath(path);
            } else {
                canvas.clipPath(path, Region.Op.INTERSECT);
            }

        } catch (UnsupportedOperationException e) {
            // 不支持裁剪时直接绘制
        }
        // The children draw after the clip is set, so their output is cut to the rounded shape. If
        // clipping threw, they draw unclipped.
        super.dispatchDraw(canvas);
    }

    public void setCornerSize(int cornerSize) {
        // Unlike the pixel attribute, this setter takes a value that goes through
        // DisplayUtils.dpToPx before it is stored. invalidate then redraws with the new clip.
        this.cornerSize = DisplayUtils.dpToPx(cornerSize, getContext());
        invalidate();
    }

    public CornerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes the defaults stay: a zero radius and no software layer.
        if (null != attrs) {
            initAttributes(context, attrs);
        }

    }
}
