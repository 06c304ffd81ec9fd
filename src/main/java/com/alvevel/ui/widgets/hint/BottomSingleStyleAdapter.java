/*
 * Measures and draws a hint bubble: a rounded background with the centred text, and a pointer
 * drawable in a strip below it. Both size methods add padding to the text bounds from
 * builder.paint, and the height also adds the drawable's height. The draw methods work in a canvas
 * of that size and share builder.paint, so each one sets the colour it needs before drawing.
 * builder.hintLocation slides the pointer along the bottom, from the left edge at 0 to flush right
 * at 1.
 */
package com.alvevel.ui.widgets.hint;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bottom single hint
 */

public class BottomSingleStyleAdapter extends StyleAdapter {

    @Override
    public int getHeight(HintAttrBuilder builder) {
        return getHeight(builder, new Rect());
    }

    /**
     * boundsRect is filled by getTextBounds and keeps the text bounds for the caller. Example:
     * text 20 px high, paddingV 8 and a drawable 10 px high give 20 + 16 + 10 = 46.
     */
    public int getHeight(HintAttrBuilder builder, Rect boundsRect) {
        builder.paint.getTextBounds(builder.text, 0, builder.text.length(), boundsRect);
        return boundsRect.height() + builder.paddingV * 2 + builder.hintDrawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth(HintAttrBuilder builder) {
        return getWidth(builder, new Rect());
    }

    public int getWidth(HintAttrBuilder builder, Rect boundsRect) {
        builder.paint.getTextBounds(builder.text, 0, builder.text.length(), boundsRect);
        return boundsRect.width() + builder.paddingH * 2;
    }

    @Override
    public void drawBg(HintAttrBuilder builder, Canvas canvas, RectF bgRectF) {
        bgRectF.left = 0;
        bgRectF.top = 0;
        bgRectF.right = canvas.getWidth();
        // The background stops above the drawable's strip, which leaves the bottom free for the
        // pointer.
        bgRectF.bottom = canvas.getHeight() - builder.hintDrawable.getIntrinsicHeight();
        builder.paint.setColor(builder.bgColor);
        canvas.drawRoundRect(bgRectF, builder.bgRadius, builder.bgRadius, builder.paint);
    }

    @Override
    public void drawText(HintAttrBuilder builder, Canvas canvas) {
        builder.paint.setColor(builder.textColor);
        Paint.FontMetricsInt fontMetricsInt = builder.paint.getFontMetricsInt();
        // This centres the text in the area above the pointer, and FontMetricsInt.top is negative.
        // Example: canvas 46, drawable 10, top -18, bottom 5 gives (46 - 10 + 18 - 5) / 2 = 24.
        int baseline = (canvas.getHeight() - (builder.hintDrawable.getIntrinsicHeight()) - fontMetricsInt.top - fontMetricsInt.bottom) / 2;
        builder.paint.setTextAlign(Paint.Align.CENTER);
        int startX = canvas.getWidth() / 2;
        canvas.drawText(builder.text, 0, builder.text.length(), startX, baseline, builder.paint);
    }

    @Override
    public void drawHint(HintAttrBuilder builder, Canvas canvas) {
        canvas.save();
        // save and restore keep this shift from reaching later drawing. Example for x: width 100,
        // drawable 20 and hintLocation 0.5 give 40, which centres the pointer. The y shift puts it
        // in the bottom strip.
        canvas.translate((canvas.getWidth() - builder.hintDrawable.getIntrinsicWidth()) * builder.hintLocation, canvas.getHeight() - builder.hintDrawable.getIntrinsicHeight());
        builder.hintDrawable.draw(canvas);
        canvas.restore();
    }
}
