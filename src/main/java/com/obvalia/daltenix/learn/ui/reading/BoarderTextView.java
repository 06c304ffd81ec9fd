/*
 * Draws text with an outline when strokeWidth is nonzero. onDraw paints the text twice, first as a
 * bold stroke in strokeColor and then as a normal fill in the saved text color, and onMeasure
 * enlarges the view so the outline has room.
 */
package com.obvalia.daltenix.learn.ui.reading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.reflect.Field;

/**
 * 自定义描边TextView
 */
public class BoarderTextView extends AppCompatTextView {
    private int strokeWidth;//描边宽度
    private int strokeColor;//描边颜色

    public BoarderTextView(Context context) {
        super(context);
    }

    public BoarderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoarderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Writes TextView's private current-color field directly instead of calling setTextColor, so
     * the next super.onDraw uses the new color without the view requesting a fresh layout. A
     * reflection failure is only printed.
     */
    private void setTextColorUseReflection(int color) {
        Field field = null;
        try {
            field = TextView.class.getDeclaredField("mCurTextColor");
            field.setAccessible(true);
            field.set(this, color);//修改字体colors
            field.setAccessible(false);//禁止修改
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        getPaint().setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth != 0) {
            // The color is saved before the stroke pass so the fill pass goes back to it; style,
            // fake bold and width are reset afterwards because the paint is shared by both passes.
            int textColor = getCurrentTextColor();
            setTextColorUseReflection(strokeColor);
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setFakeBoldText(true);
            getPaint().setStrokeWidth(strokeWidth);
            super.onDraw(canvas);

            setTextColorUseReflection(textColor);
            getPaint().setStyle(Paint.Style.FILL);
            getPaint().setFakeBoldText(false);
            getPaint().setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (strokeWidth != 0) {
            // Adds the outline width on every side, e.g. strokeWidth 3 turns a measured 100×40
            // into 106×46.
            setMeasuredDimension(getMeasuredWidth() + strokeWidth * 2, getMeasuredHeight() + strokeWidth * 2);
        }
    }

}
