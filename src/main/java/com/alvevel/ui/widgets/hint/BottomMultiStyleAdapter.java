/*
 * Lays out a hint bubble with the pointer icon hanging below it. The measured height adds the
 * icon's intrinsic height to the text and vertical padding, while the width covers only text and
 * horizontal padding. The background fills the canvas except for a bottom strip the size of the
 * icon. The text sits at the padding offset, and the icon is placed along the bottom edge by the
 * builder's location ratio.
 */
package com.alvevel.ui.widgets.hint;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 提示气泡下部添加提示图标的方式。
 */
public class BottomMultiStyleAdapter extends StyleAdapter {
    @Override
    public int getHeight(HintAttrBuilder builder) {
        return getTextHeight() + builder.paddingV * 2 + builder.hintDrawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth(HintAttrBuilder builder) {
        return getTextWidth() + builder.paddingH * 2;
    }

    @Override
    public void drawBg(HintAttrBuilder builder, Canvas canvas, RectF bgRect) {
        bgRect.left = 0;
        bgRect.top = 0;
        bgRect.right = canvas.getWidth();
        // Stopping the rectangle one icon-height above the canvas bottom leaves the strip that
        // getHeight reserved for the icon.
        bgRect.bottom = canvas.getHeight() - builder.hintDrawable.getIntrinsicHeight();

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
        // x = (width − iconWidth)·ratio. For example, width 200, icon 20 and ratio 0.5
        // give 90, which centres the icon on 100. y is raised by hintOffset so the icon overlaps
        // the bubble's lower edge.
        canvas.translate(
                (canvas.getWidth() - builder.hintDrawable.getIntrinsicWidth()) * builder.hintLocation,
                canvas.getHeight() - builder.hintDrawable.getIntrinsicHeight() - builder.hintOffset);
        builder.hintDrawable.draw(canvas);
        canvas.restore();
    }

}
