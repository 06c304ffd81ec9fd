/*
 * A text view that paints a filled circle behind its text. When selected, it draws a full-size
 * circle in selectColor with bold 19dp text; otherwise it draws a smaller circle in unselectColor
 * with normal 16dp text. Every constructor calls initHelper, because onDraw depends on paint.
 */
package com.obvalia.daltenix.list.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.alvevel.business.widget.InteractTextView;
import com.obvalia.daltenix.ColorRes2;
import com.obvalia.utils.AppContext;

import app.util.DeviceUtils;

public class SelectRoundTextView extends InteractTextView {

    private Paint paint;
    /**
     * Pixels taken off the radius of the unselected circle.
     */
    public int radiusInset = DeviceUtils.dpToPx(2, AppContext.getContext());

    // 选中、非选中颜色
    private int selectColor = ContextCompat.getColor(getContext(), ColorRes2.red_ff5e5e);
    private int unselectColor = ContextCompat.getColor(getContext(), ColorRes2.blue_88e0ff);

    private void initHelper() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public SelectRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper();
    }

    public SelectRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper();
    }

    public SelectRoundTextView(Context context) {
        super(context);
        initHelper();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerCircleX = getWidth() / 2;
        int centerCircleY = getHeight() / 2;
        // The circle fits the shorter side. Example: a 100×80 view gives a radius of 40 when
        // selected, and (int)(40/1.13) = 35 minus radiusInset when not.
        int radius = Math.min(centerCircleX, centerCircleY);
        if (isSelected()) {
            paint.setColor(selectColor);
            canvas.drawCircle(centerCircleX, centerCircleY, radius, paint);
        } else {
            paint.setColor(unselectColor);
            canvas.drawCircle(centerCircleX, centerCircleY, (int)(radius / 1.13) - radiusInset, paint);
        }

        // Drawn after the circle so that the text sits on top of it.
        super.onDraw(canvas);
    }

    /**
     * Any exception from Color.parseColor, such as a malformed string, falls back to the default
     * select color resource. invalidate then repaints with whichever color was set.
     */
    public void setSelectColor(String selectColor) {
        try {
            this.selectColor = Color.parseColor(selectColor);
        } catch (Exception ex) {
            this.selectColor = ContextCompat.getColor(getContext(), ColorRes2.red_ff5e5e);
        }
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setTypeface(Typeface.DEFAULT_BOLD);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        } else {
            setTypeface(Typeface.DEFAULT);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }
}
