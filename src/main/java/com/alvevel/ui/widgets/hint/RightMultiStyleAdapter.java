/*
 * Lays out a hint bubble with the pointer icon on its right. The width reserves one icon-width
 * beyond the text and padding, and the background ends one icon-width before the right edge. The
 * text keeps the plain padding offset.
 */
package com.alvevel.ui.widgets.hint;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 提示气泡的右边添加提示图标的方式。
 */
public class RightMultiStyleAdapter extends StyleAdapter {
    @Override
    public int getHeight(HintAttrBuilder builder) {
        return getTextHeight() + builder.paddingV * 2;
    }

    @Override
    public int getWidth(HintAttrBuilder builder) {
        return getTextWidth() + builder.paddingH * 2 + builder.hintDrawable.getIntrinsicWidth();
    }

    @Override
    public void drawBg(HintAttrBuilder builder, Canvas canvas, RectF bgRect) {
        bgRect.left = 0;
        bgRect.top = 0;
        bgRect.right = canvas.getWidth() - builder.hintDrawable.getIntrinsicWidth();
        bgRect.bottom = canvas.getHeight();

        builder.paint.setColor(builder.bgColor);

        canvas.drawRoundRect(bgRect, builder.bgRadius, builder.bgRadius, builder.paint);
    }

    @Override
    public void drawText(HintAttrBuilder builder, Canvas canvas) {
        canvas.save();
        canvas.translate(builder.paddingH, builder.paddingV);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawHint(HintAttrBuilder builder, Canvas canvas) {
        canvas.save();
        // x pulls the icon left by hintOffset so it overlaps the bubble's right edge. y = (height
        // − iconHeight)·ratio, so height 60, icon 20 and ratio 0.25 give 10.
        canvas.translate(
                canvas.getWidth() - builder.hintDrawable.getIntrinsicWidth() - builder.hintOffset,
                (canvas.getHeight() - builder.hintDrawable.getIntrinsicHeight()) * builder.hintLocation);
        builder.hintDrawable.draw(canvas);
        canvas.restore();
    }
}
