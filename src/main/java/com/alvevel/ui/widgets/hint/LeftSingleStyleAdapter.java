/*
 * Draws the same hint bubble as the bottom style, but with the pointer drawable in a strip on the
 * left. The measured width adds the drawable's width, while the height is just the text bounds
 * plus vertical padding. The background and the text fill the space to the right of that strip.
 * builder.hintLocation moves the pointer from the top at 0 to flush with the bottom at 1.
 */
package com.alvevel.ui.widgets.hint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Left single style
 */

public class LeftSingleStyleAdapter extends StyleAdapter {

    @Override
    public int getHeight(HintAttrBuilder builder) {
        return getHeight(builder, new Rect());
    }

    /**
     * boundsRect is filled with the text bounds. Example: text 20 px high with paddingV 8 gives
     * 36.
     */
    public int getHeight(HintAttrBuilder builder, Rect boundsRect) {
        builder.paint.getTextBounds(builder.text, 0, builder.text.length(), boundsRect);
        return boundsRect.height() + builder.paddingV * 2;
    }

    @Override
    public int getWidth(HintAttrBuilder builder) {
        return getWidth(builder, new Rect());
    }

    public int getWidth(HintAttrBuilder builder, Rect boundsRect) {
        builder.paint.getTextBounds(builder.text, 0, builder.text.length(), boundsRect);
        return boundsRect.width() + builder.paddingH * 2 + builder.hintDrawable.getIntrinsicWidth();
    }

    @Override
    public void drawBg(HintAttrBuilder builder, Canvas canvas, RectF bgRectF) {
        // The background starts after the drawable's width, which leaves the left strip for the
        // pointer.
        bgRectF.left = builder.hintDrawable.getIntrinsicWidth();
        bgRectF.top = 0;
        bgRectF.right = canvas.getWidth();
        bgRectF.bottom = canvas.getHeight();
        builder.paint.setColor(builder.bgColor);
        canvas.drawRoundRect(bgRectF, builder.bgRadius, builder.bgRadius, builder.paint);
    }

    @Override
    public void drawText(HintAttrBuilder builder, Canvas canvas) {
        builder.paint.setColor(builder.textColor);
        Paint.FontMetricsInt fontMetricsInt = builder.paint.getFontMetricsInt();
        int baseline = (canvas.getHeight() - fontMetricsInt.top - fontMetricsInt.bottom) / 2;
        builder.paint.setTextAlign(Paint.Align.CENTER);
        // This is the midpoint of the area right of the pointer, dw + (w - dw) / 2. Example: width
        // 100 and drawable 20 give 50 + 10 = 60.
        int startX = canvas.getWidth() / 2 + builder.hintDrawable.getIntrinsicWidth() / 2;
        canvas.drawText(builder.text, 0, builder.text.length(), startX, baseline, builder.paint);
    }

    @Override
    public void drawHint(HintAttrBuilder builder, Canvas canvas) {
        canvas.save();
        // Example: height 36, drawable 16 and hintLocation 0.5 give a shift of 10, which centres
        // the pointer vertically. save and restore undo this shift afterwards.
        canvas.translate(0, (canvas.getHeight() - builder.hintDrawable.getIntrinsicHeight()) * builder.hintLocation);
        builder.hintDrawable.draw(canvas);
        canvas.restore();
    }


}
