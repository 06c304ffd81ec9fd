/*
 * Text view that can paint an outline around its glyphs. When borderWidth is non-zero, onDraw
 * first draws the text as a stroke in borderColor, then restores the paint and draws the normal
 * filled text over it. onMeasure grows the view by the border on every side so the stroke fits.
 */
package com.alvevel.reading.product.ui.pages.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 带边框的文字
 */

public class BoarderTextView extends AppCompatTextView {
    private int borderWidth;
    private int borderColor;

    public BoarderTextView(Context context) {
        super(context);
    }

    public BoarderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoarderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (0 != borderWidth) {
            // Adds borderWidth on both sides, so a 100×40 measure with border 3 becomes 106×46.
            setMeasuredDimension(getMeasuredWidth() + 2 * borderWidth,
                getMeasuredHeight() + 2 * borderWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (0 != borderWidth) {
            // The current colour is saved because the outline pass overwrites it.
            int currentTextColor = getCurrentTextColor();
            // 设置文字颜色为边框颜色
            setTextColorUseReflection(borderColor);
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setFakeBoldText(true);
            getPaint().setStrokeWidth(borderWidth);
            // This first pass strokes the outline; the final super.onDraw below then fills the
            // glyphs on top in the restored colour.
            super.onDraw(canvas);

            // 还原文字颜色
            setTextColorUseReflection(currentTextColor);
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setFakeBoldText(false);
            getPaint().setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }

    /**
     * Writes TextView's private mCurTextColor by reflection so that super.onDraw paints with the
     * given colour. If the field cannot be reached, the error is only printed and the paint colour
     * is still set directly.
     */
    private void setTextColorUseReflection(int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCurTextColor");
            // 设置访问权限
            field.setAccessible(true);
            field.set(this, color);
            // 设置禁止访问权限
            field.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        getPaint().setColor(color);
    }
}
