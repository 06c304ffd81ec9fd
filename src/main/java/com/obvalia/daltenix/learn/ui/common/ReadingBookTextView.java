/*
 * A TextView that checks its layout before each draw: when the text is taller than the view it
 * switches to size 17 with 8 dp extra line spacing, and when there are more than two lines it
 * aligns text to the top left.
 */
package com.obvalia.daltenix.learn.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.util.DeviceUtils;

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

    private void fitTextToLayout() {
        Layout layout;
        if ((layout = getLayout()) == null) return;

        // shrink the text when it overflows the view
        if (layout.getHeight() > getHeight()) {
            if (getTextSize() != 17) {
                setTextSize(17);
                setLineSpacing(DeviceUtils.dpToPx(8, getContext()), 1.0f);
            }
        }

        if (layout.getLineCount() > 2) {
            // Gravity is set only when it differs, so a relayout is not requested on every draw.
            if (getGravity() != (Gravity.TOP | Gravity.LEFT)) {
                setGravity(Gravity.TOP | Gravity.LEFT);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Runs before the superclass draws; size and gravity changes request a new layout and take
        // effect on a later pass.
        fitTextToLayout();
        super.onDraw(canvas);
    }
}
