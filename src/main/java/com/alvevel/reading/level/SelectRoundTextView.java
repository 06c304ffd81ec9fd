/*
 * Draws a filled circle behind a text label. A selected label gets a full-size circle in the
 * selected colour, and an unselected one gets a smaller circle in the unselected colour. Selection
 * also switches the text between bold 19dp and regular 16dp.
 */
package com.alvevel.reading.level;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import cn.cydevex.util.DensityUtil;
import app.core.AppController;

import com.alvevel.business.widget.InteractTextView;
import com.alvevel.reading.R;

public class SelectRoundTextView extends InteractTextView {
    public SelectRoundTextView(Context context) {
        super(context);
        initPaint();
    }

    public SelectRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SelectRoundTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * Taken off the radius of the unselected circle only.
     */
    public int borderWidth = DensityUtil.dp2px(2, AppController.instance().getApplication());

    private Paint paint;

    private int selectedColor = ContextCompat.getColor(getContext(), R.color.red_ff5e5e); //选中的颜色
    private int unselectedColor = ContextCompat.getColor(getContext(), R.color.blue_88e0ff); //未选中的颜色

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);   //设置图形填充式
        paint.setAntiAlias(true);
    }

    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);

        if (select) {
            setTypeface(Typeface.DEFAULT_BOLD);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        }
        else {
            setTypeface(Typeface.DEFAULT);
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * Any parsing exception, such as a badly formed string, brings back the default red.
     * invalidate redraws the circle with the new colour.
     */
    public void setSelectColor(String color) {
        try {
            selectedColor = Color.parseColor(color);
        }
        catch (Exception e) {
            selectedColor = ContextCompat.getColor(getContext(), R.color.red_ff5e5e);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The radius is half the shorter side. For example, a 120 x 90 px view has centre (60, 45)
        // and radius 45. Unselected, it becomes (int)(45 / 1.13) = 39, minus a 6 px border at 3 px
        // per dp, giving 33.
        int redcuis = Math.min(cx, cy);
        if (isSelected()) {
            paint.setColor(selectedColor);
            canvas.drawCircle(cx, cy, redcuis, paint);
        }
        else {
            paint.setColor(unselectedColor);
            canvas.drawCircle(cx, cy, (int)(redcuis / 1.13) - borderWidth, paint);
        }
        // The text is drawn after the circle so it appears on top.
        super.onDraw(canvas);
    }
}
