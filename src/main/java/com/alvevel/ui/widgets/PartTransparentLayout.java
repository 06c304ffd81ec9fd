/*
 * FrameLayout that wraps its background in a PartTransparentDrawable to cut a rounded-rectangle
 * hole in it. The hole's coordinates are set with setHoleArea and turned into a path on every
 * onLayout, so they take effect at the next layout pass. Without a background there is nothing to
 * cut, and the hole settings have no effect.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PartTransparentLayout extends FrameLayout {

    private PartTransparentDrawable holeDrawable;

    private float holeLeft;
    private float holeTop;
    private float holeRight;
    private float holeBottom;
    private float holeRadius;

    public PartTransparentLayout(@NonNull Context context) {
        this(context, null);
    }

    public PartTransparentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartTransparentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            // The background from the layout attributes is already set by the super constructor,
            // so it can be wrapped here; errors are logged rather than thrown.
            applyDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyDrawable() {
        Drawable background = getBackground();
        if (background == null) {
            return;
        }
        holeDrawable = new PartTransparentDrawable(background);
        setBackground(holeDrawable);
    }

    private void updateHolePath() {
        if (holeDrawable == null) {
            return;
        }
        Path path = new Path();
        // The path uses the same radius for x and y, giving evenly rounded corners.
        path.addRoundRect(holeLeft, holeTop, holeRight, holeBottom, holeRadius, holeRadius, Path.Direction.CW);
        holeDrawable.setSrcPath(path);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.i("tag5", "引导灰色绘制透明区域");
        updateHolePath();
    }

    /**
     * Only stores the values; the drawable's path is rebuilt in the next onLayout.
     */
    public void setHoleArea(float left, float top, float right, float bottom, float radius) {
        this.holeLeft = left;
        this.holeTop = top;
        this.holeRight = right;
        this.holeBottom = bottom;
        this.holeRadius = radius;
    }
}
