/*
 * TextView label whose background is a ShapeDrawable with only the top-right and bottom-left
 * corners rounded. After initBg, setBackgroundColor repaints that shape's paint instead of
 * replacing the background, so the custom corners stay.
 */
package com.alvevel.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.util.DeviceUtils;

public class StatusLabelTextView extends AppCompatTextView {

    public StatusLabelTextView(Context context) {
        super(context);
    }

    public StatusLabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLabelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The radii are used as raw pixel values, top-right and bottom-left respectively; the other
     * two corners stay square.
     */
    public void initBg(int bottomLeftRadius, int topRightRadius) {
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        DeviceUtils.dpToPx(10, getContext());
        // RoundRectShape takes x/y radius pairs clockwise from top-left, so the array rounds only
        // the top-right and bottom-left corners.
        shapeDrawable.setShape(new RoundRectShape(new float[]{
                0, 0, topRightRadius, topRightRadius, 0, 0, bottomLeftRadius, bottomLeftRadius},
                null, null));
        setBackgroundDrawable(shapeDrawable);

    }

    @Override
    public void setBackgroundColor(int color) {
        Drawable drawable = getBackground();
        // When the background is not a ShapeDrawable (for example, before initBg), the call
        // changes nothing, because the superclass method is never called.
        if (drawable != null && drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(color);
            invalidate();
        }
    }
}
