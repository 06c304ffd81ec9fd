package com.alvevel.business.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @ClassName: DrawableCenterTextView
 * @Description: 居中文字，与drawable的居中
 */
public class DrawableCenterTextView extends AppCompatTextView {
    private boolean centered = false;

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centered) {
            super.onDraw(canvas);
            return;
        }
        // Only the left drawable is taken into account; top, right and bottom drawables are
        // ignored.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            //Text长度
            float textWidth = getPaint().measureText(getText().toString());
            //总长度
            float bodyWidth = textWidth + drawable.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Shifts the content by half the free width. Example: width 300 with no padding, text
            // 100, icon 40 and drawable padding 10 give a body of 150, so the shift is 75.
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int gravity = getGravity();
        // Exact gravity values only. The text is laid out from the left and then re-centred by the
        // translate in onDraw. Any other gravity is drawn unchanged. Gravity set after inflation
        // is not re-checked. Without a left drawable the gravity is kept as declared.
        if (getCompoundDrawables()[0] == null) {
            centered = true;
        } else if (gravity == Gravity.CENTER) {
            //需要外部Button的chid居中
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        } else if (gravity == Gravity.CENTER_HORIZONTAL) {
            setGravity(Gravity.LEFT);
        }else {
            centered = true;
        }
    }
}
