/*
 * Shrinks its text to 17 with 8 dp line spacing when the laid-out text is taller than the view,
 * and switches to top-left gravity once the text takes more than two lines. Both checks run at the
 * start of every draw, using the layout from the previous measure.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import cn.cydevex.util.DensityUtil;

public class ReadingBookTextView extends AppCompatTextView {

    public ReadingBookTextView(Context context) {
        super(context);
    }

    public ReadingBookTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadingBookTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ReadingBookTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Setting size, spacing or gravity here requests a new layout, so changes appear on the
        // next draw pass.
        fitTextToLayout();
        super.onDraw(canvas);
    }

    private void fitTextToLayout() {

        Layout layout = getLayout();

        if (layout == null) {
            return;
        }

        // For example, a 300 px tall layout in a 250 px view triggers the smaller size.
        if (layout.getHeight() > getHeight()) {
            if (getTextSize() != 17F) {
                setTextSize(17F);
                setLineSpacing(DensityUtil.dpToPx(8, getContext()), 1.0F);
            }
        }

        // Three or more lines pin the text to the top-left. The gravity check avoids resetting
        // gravity on every draw.
        if (layout.getLineCount() > 2) {
            if(getGravity() != (Gravity.TOP | Gravity.LEFT)) {
                setGravity(Gravity.TOP | Gravity.LEFT);
            }
        }
    }
}
