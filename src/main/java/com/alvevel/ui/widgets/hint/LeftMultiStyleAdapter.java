/*
 * Lays out a hint bubble with the pointer icon on its left. The width adds the icon's intrinsic
 * width to the text and horizontal padding, and both the background and the text start one
 * icon-width in from the left edge. The icon's vertical position comes from the builder's location
 * ratio.
 */
package com.alvevel.ui.widgets.hint;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 提示气泡的左边添加提示图标的方式。
 */
public class LeftMultiStyleAdapter extends StyleAdapter {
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
        // Leaving the first icon-width of the canvas unpainted gives the icon the column that
        // getWidth reserved for it.
        bgRect.left = builder.hintDrawable.getIntrinsicWidth();
        bgRect.top = 0;
        bgRect.right = canvas.getWidth();
        bgRect.bottom = canvas.getHeight();

        builder.paint.setColor(builder.bgColor);

        canvas.drawRoundRect(bgRect, builder.bgRadius, builder.bgRadius, builder.paint);
    }

    @Override
    public void drawText(HintAttrBuilder builder, Canvas canvas) {
        canvas.save();
        // Shifting by the icon width as well as paddingH keeps the text inside the background,
        // which begins at that same x.
        canvas.translate(builder.paddingH + builder.hintDrawable.getIntrinsicWidth(), builder.paddingV);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public void drawHint(HintAttrBuilder builder, Canvas canvas) {
        canvas.save();
        // x = hintOffset lets the icon overlap the bubble by that many px. y = (height −
        // iconHeight)·ratio; height 60, icon 20 and ratio 0.5 give 20, centring it on 30.
        canvas.translate(builder.hintOffset,
                (canvas.getHeight() - builder.hintDrawable.getIntrinsicHeight()) * builder.hintLocation);
        builder.hintDrawable.draw(canvas);
        canvas.restore();
    }
}
